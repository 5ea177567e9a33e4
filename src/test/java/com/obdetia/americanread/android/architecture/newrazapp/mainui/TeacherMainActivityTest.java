/*
 * Signs in T1001 through HomeSession and builds TeacherMainActivity with an empty Intent, then
 * waits until the mail badge shows after the server replies. It checks the count and the stored
 * role. It also checks that the homework tile starts TecHwkMainActivity and that the settings tile
 * shows its panel.
 */
package com.obdetia.americanread.android.architecture.newrazapp.mainui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.obdetia.americanread.android.architecture.newrazapp.R;
import com.obdetia.americanread.android.architecture.newrazapp.homework.teacher.TecHwkMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.config.UserPrefs;

/** The teacher home loads the teacher's profile and mail count; its tiles open the teacher screens. */
@RunWith(RobolectricTestRunner.class)
public class TeacherMainActivityTest {
    @Test
    public void teacherHomeShowsUnreadMailAndOpensHomework() throws Exception {
        HomeSession.signIn("T1001");
        // as stuLoginActivity starts it after the organisation teacher login
        TeacherMainActivity home = Robolectric.buildActivity(TeacherMainActivity.class, new Intent()).setup().get();
        TextView mail = home.findViewById(R.id.tv_mainMail);
        // The badge turning visible is the sign that the mail count has arrived.
        HomeSession.waitFor(() -> mail.getVisibility() == View.VISIBLE);

        assertEquals("1", mail.getText().toString());
        // The role is not set by HomeSession.signIn, so teacher here comes from the home screen's
        // own profile load.
        assertEquals("teacher", UserPrefs.getInstance().getUsrRole());

        home.findViewById(R.id.faceView_maghwk).performClick();
        // Idling lets the click's posted work run before the started activity is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(TecHwkMainActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        home.findViewById(R.id.faceView_setting).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, home.findViewById(R.id.rlySetting).getVisibility());
    }
}
