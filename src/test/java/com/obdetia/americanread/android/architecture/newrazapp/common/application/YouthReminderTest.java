/*
 * Tests the youth-mode rest reminder on MainUiActivity by moving the system clock with
 * ShadowSystemClock and then idling the main looper. The toggle dialog is found by the prefix
 * TOGGLE and answered with its confirm or cancel button; the reminder is found by REST. One test
 * checks the 30-minute period, that confirming restarts it, and that it stops once the mode is
 * off. The other checks that a reminder falling due while the screen is stopped shows only after
 * the screen resumes.
 */
package com.obdetia.americanread.android.architecture.newrazapp.common.application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;

import app.config.UserPrefs;

/** Youth mode, switched on from the home screen, brings a rest reminder every 30 minutes. */
@RunWith(RobolectricTestRunner.class)
public class YouthReminderTest {
    private static final String TOGGLE = "青少年模式下";
    private static final String REST = "您已经学习了30分钟";

    /** Lets the minutes pass on the clock, then runs what fell due (no frame-by-frame idling). */
    private static void later(int minutes) {
        // Messages whose delay has passed run at the idle, so calling this with 29 and then 1
        // checks both sides of the 30-minute mark.
        ShadowSystemClock.advanceBy(Duration.ofMinutes(minutes));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The newest shown dialog whose text reads so (the home screen shows dialogs of its own too). */
    private static Dialog dialogSaying(String text) {
        java.util.List<Dialog> shown = ShadowDialog.getShownDialogs();
        // Searches from the newest dialog back, so a later reminder is found before an earlier
        // one; gives null when no shown dialog has a content_text starting with the given text.
        for (int i = shown.size() - 1; i >= 0; i--) {
            TextView content = shown.get(i).findViewById(R.id.content_text);
            if (content != null && content.getText().toString().startsWith(text)) {
                return shown.get(i);
            }
        }
        return null;
    }

    @Test
    public void restDialogEveryHalfHourWhileYouthModeIsOn() throws Exception {
        HomeSession.signIn("S1001");
        MainUiActivity home = Robolectric.buildActivity(MainUiActivity.class).setup().get();
        home.findViewById(R.id.rlySenior).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        dialogSaying(TOGGLE).findViewById(R.id.confirm_button).performClick();
        assertTrue(UserPrefs.getInstance().isSeniorMode());

        later(29);
        // At 29 minutes nothing is due yet.
        assertNull(dialogSaying(REST));
        later(1);
        Dialog rest = dialogSaying(REST);
        assertTrue(rest.isShowing());

        // confirming starts the next half hour
        rest.findViewById(R.id.confirm_button).performClick();
        assertFalse(rest.isShowing());
        later(30);
        Dialog next = dialogSaying(REST);
        // After the next 30 minutes a new dialog object shows, not the first one shown again.
        assertNotSame(rest, next);
        next.findViewById(R.id.confirm_button).performClick();

        // switched off on the home screen: no more reminders
        home.findViewById(R.id.rlySenior).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        dialogSaying(TOGGLE).findViewById(R.id.cancel_button).performClick();
        assertFalse(UserPrefs.getInstance().isSeniorMode());
        later(60);
        // After an hour with the mode off the newest reminder is still the earlier one, so no new
        // one was shown.
        assertSame(next, dialogSaying(REST));
    }

    @Test
    public void restDialogDueWhileAwayShowsWhenTheScreenComesBack() throws Exception {
        HomeSession.signIn("S1001");
        ActivityController<MainUiActivity> controller = Robolectric.buildActivity(MainUiActivity.class).setup();
        controller.get().findViewById(R.id.rlySenior).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        dialogSaying(TOGGLE).findViewById(R.id.confirm_button).performClick();

        // the half hour ends while the app is in the background: no dialog on a stopped screen
        controller.pause().stop();
        later(30);
        assertNull(dialogSaying(REST));
        // Resuming runs the lifecycle callback in TestRazApplication, which posts the reminder if
        // one is pending.
        controller.restart().resume();
        later(1);
        assertTrue(dialogSaying(REST).isShowing());
    }
}
