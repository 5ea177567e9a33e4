package com.obdetia.americanread.android.architecture.newrazapp.common.application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.widget.TextView;

import com.obdetia.americanread.android.architecture.newrazapp.R;
import com.obdetia.americanread.android.architecture.newrazapp.mainui.HomeSession;
import com.obdetia.americanread.android.architecture.newrazapp.mainui.MainUiActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;

import app.config.UserPrefs;

/** A2: youth mode, switched on from the home screen, brings a rest reminder every 30 minutes. */
@RunWith(RobolectricTestRunner.class)
public class YouthReminderTest {
    /** Lets the minutes pass on the clock, then runs what fell due (no frame-by-frame idling). */
    private static void later(int minutes) {
        ShadowSystemClock.advanceBy(Duration.ofMinutes(minutes));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void restDialogEveryHalfHourWhileYouthModeIsOn() throws Exception {
        HomeSession.signIn("S1001");
        MainUiActivity home = Robolectric.buildActivity(MainUiActivity.class).setup().get();
        home.findViewById(R.id.rlySenior).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog toggle = ShadowDialog.getLatestDialog();
        toggle.findViewById(R.id.confirm_button).performClick();
        assertTrue(UserPrefs.getInstance().isSeniorMode());

        later(29);
        assertSame(toggle, ShadowDialog.getLatestDialog());
        later(1);
        Dialog rest = ShadowDialog.getLatestDialog();
        assertNotSame(toggle, rest);
        assertTrue(rest.isShowing());
        assertEquals("您已经学习了30分钟，请注意休息~", ((TextView) rest.findViewById(R.id.content_text)).getText().toString());

        // confirming starts the next half hour
        rest.findViewById(R.id.confirm_button).performClick();
        assertFalse(rest.isShowing());
        later(30);
        assertNotSame(rest, ShadowDialog.getLatestDialog());

        // switched off on the home screen: no more reminders
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_button).performClick();
        home.findViewById(R.id.rlySenior).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog third = ShadowDialog.getLatestDialog();
        third.findViewById(R.id.cancel_button).performClick();
        assertFalse(UserPrefs.getInstance().isSeniorMode());
        later(60);
        assertSame(third, ShadowDialog.getLatestDialog());
    }
}
