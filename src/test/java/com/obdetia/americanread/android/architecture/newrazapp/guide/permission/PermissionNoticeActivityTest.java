/*
 * Drives the app's launch under Robolectric, starting from PermissionNoticeActivity and following
 * the intents it starts. Each test builds the launcher, then advances the main looper by 600 ms so
 * work the launcher posts with a delay has run. The helper firstRunReachesLogin takes the consent
 * dialog's button id and the value UserPrefs must then hold, so the agree and disagree tests
 * differ only in those two arguments. startAsReturningStudent writes consent, the current app
 * version and a role into UserPrefs before the launcher is built, so the launcher finds them
 * already stored when it starts.
 */
package com.obdetia.americanread.android.architecture.newrazapp.guide.permission;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.obdetia.americanread.android.architecture.newrazapp.R;
import com.obdetia.americanread.android.architecture.newrazapp.common.ui.Dialog_Tips4Policy;
import com.obdetia.americanread.android.architecture.newrazapp.guide.guideNoticeActivity;
import com.obdetia.americanread.android.architecture.newrazapp.login.loginMainUiActivity;
import com.obdetia.americanread.android.architecture.newrazapp.mainui.MainUiActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import app.config.AppConfig;
import app.config.UserPrefs;

/** The program's start: launcher, privacy consent, first-run guide, then login or home by role. */
@RunWith(RobolectricTestRunner.class)
public class PermissionNoticeActivityTest {

    /** First run: the consent choice (agree or disagree) leads through the 3-page guide to login. */
    private void firstRunReachesLogin(int button, String stored) {
        Activity start = Robolectric.buildActivity(PermissionNoticeActivity.class).setup().get();
        // Moves the fake clock forward 600 ms so delayed posts up to that long run before the
        // dialog is looked up.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Both the type and isShowing are checked, since the latest dialog could be another kind
        // or already closed.
        assertTrue(dialog instanceof Dialog_Tips4Policy && dialog.isShowing());
        assertEquals("用户协议和隐私政策", ((TextView) dialog.findViewById(R.id.tvTitle)).getText().toString());

        dialog.findViewById(button).performClick();
        // Runs what the click posted before the stored consent is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(stored, UserPrefs.getInstance().getPermission());
        // Each call takes one queued intent off the shadow, so this consumes the launcher's first
        // start.
        Intent next = shadowOf(start).getNextStartedActivity();
        assertEquals(guideNoticeActivity.class.getName(), next.getComponent().getClassName());

        // The guide is built from the very intent the launcher started, so any extras it carries
        // reach the guide.
        Activity guide = Robolectric.buildActivity(guideNoticeActivity.class, next).setup().get();
        ViewPager pager = guide.findViewById(R.id.viewPager);
        assertEquals(3, pager.getAdapter().getCount());
        // Index 2 is the last of the three pages; idle lets the page change settle before the
        // button is found and pressed.
        pager.setCurrentItem(2);
        shadowOf(Looper.getMainLooper()).idle();
        pager.findViewById(R.id.itembt).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(loginMainUiActivity.class.getName(),
                shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
        assertTrue(guide.isFinishing());
    }

    @Test
    public void agreeThenGuideThenLogin() {
        // tvSure is expected to store "agree".
        firstRunReachesLogin(R.id.tvSure, "agree");
    }

    @Test
    public void disagreeAlsoGoesOn() {
        // tvCancle is expected to store "disagree", and the flow still reaches login.
        firstRunReachesLogin(R.id.tvCancle, "disagree");
    }

    @Test
    public void storedStudentGoesPastLoginToHome() {
        Activity start = startAsReturningStudent();
        assertEquals(MainUiActivity.class.getName(),
                shadowOf(start).getNextStartedActivity().getComponent().getClassName());
        assertTrue(start.isFinishing());
    }

    /** A returning student starts the app: the home screen opens once, not a second time half a second later. */
    @Test
    public void storedChoiceOpensTheNextScreenOnce() {
        Activity start = startAsReturningStudent();
        assertEquals(MainUiActivity.class.getName(),
                shadowOf(start).getNextStartedActivity().getComponent().getClassName());
        // The first intent was already taken above, so null here means nothing else was queued
        // during the 600 ms idle.
        assertNull("the next screen opened a second time", shadowOf(start).getNextStartedActivity());
    }

    /** Starts the app as a returning student: consent given, this version already started, role kept from login. */
    private static Activity startAsReturningStudent() {
        UserPrefs.getInstance().setPermissionAgree();
        // Storing the running version as the default one marks this version as already started.
        UserPrefs.getInstance().setDefaultVersion(AppConfig.appVersion);
        // With this role the launcher is expected to open MainUiActivity, as the test above
        // checks.
        UserPrefs.getInstance().setUsrRole("student_nor");

        Activity start = Robolectric.buildActivity(PermissionNoticeActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        return start;
    }
}
