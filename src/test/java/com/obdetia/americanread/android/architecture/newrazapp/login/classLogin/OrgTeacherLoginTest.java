/*
 * Drives the organisation login from the start screen to the teacher home under Robolectric. The
 * start screen's org tile starts classLoginActivity, and an org id there produces the teacher grid
 * Intent. That Intent builds stuLoginActivity, where a teacher is picked by view tag and a
 * password is submitted. Each screen is built from the Intent its predecessor started, which
 * LoginSession.started returns, so the screens are chained in the order the app opens them.
 */
package com.obdetia.americanread.android.architecture.newrazapp.login.classLogin;

import static com.obdetia.americanread.android.architecture.newrazapp.login.LoginSession.started;
import static com.obdetia.americanread.android.architecture.newrazapp.login.LoginSession.toastAfter;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.obdetia.americanread.android.architecture.newrazapp.R;
import com.obdetia.americanread.android.architecture.newrazapp.login.LoginSession;
import com.obdetia.americanread.android.architecture.newrazapp.login.loginMainUiActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.robolectric.Shadows.shadowOf;

import java.util.HashSet;
import java.util.Set;

import app.config.UserPrefs;

/** Organisation login: org id, teacher grid, password, teacher home. */
@RunWith(RobolectricTestRunner.class)
public class OrgTeacherLoginTest {

    @Before
    public void launched() {
        // Runs before every test so each one starts from the same launched state.
        LoginSession.launched();
    }

    @Test
    public void orgIdTeacherPasswordReachTeacherHome() throws Exception {
        Activity start = Robolectric.buildActivity(loginMainUiActivity.class).setup().get();
        start.findViewById(R.id.lilay_org).performClick();
        // Builds the org screen from the Intent the start screen's click started, not a fresh one,
        // so it sees any extras that click put there.
        classLoginActivity org = Robolectric.buildActivity(classLoginActivity.class, started(start)).setup().get();
        ((EditText) org.findViewById(R.id.et_class)).setText("ORG01");
        org.findViewById(R.id.faceView_classlogin).performClick();

        Intent grid = started(org);
        // the grid holds the organisation's teachers only, each with a name of their own
        JSONArray teachers = new JSONObject(grid.getStringExtra("teachmsg")).getJSONArray("teachmsg");
        // The set catches repeated names: add returns false for a name already seen, which fails
        // the assertion with that teacher's stu_id as the message.
        Set<String> names = new HashSet<>();
        for (int i = 0; i < teachers.length(); i++) {
            assertTrue(teachers.getJSONObject(i).getString("stu_id"), names.add(teachers.getJSONObject(i).getString("stu_name")));
        }
        // Three entries in the set means the grid held three teachers with no repeated name.
        assertEquals(3, names.size());
        stuLoginActivity tch = Robolectric.buildActivity(stuLoginActivity.class, grid).setup().get();
        // Drains the main looper so work posted during setup, such as filling the teacher list,
        // has run before the list is searched by tag.
        shadowOf(Looper.getMainLooper()).idle();
        EditText password = tch.findViewById(R.id.et_stuLogin);
        // tch002 is expected to be refused, so the toast text is compared exactly.
        tch.findViewById(R.id.lilay_stuList).findViewWithTag("tch002").performClick();
        password.setText("abcdef");
        assertEquals("老师账号被冻结，登录失败", toastAfter(() -> tch.findViewById(R.id.faceView_submit).performClick()));

        // Going back before picking the next teacher reuses the same password field, which then
        // gets its text again.
        tch.findViewById(R.id.faceView_stuLoginback).performClick();
        tch.findViewById(R.id.lilay_stuList).findViewWithTag("tch001").performClick();
        password.setText("abcdef");
        tch.findViewById(R.id.faceView_submit).performClick();
        assertEquals("com.obdetia.americanread.android.architecture.newrazapp.mainui.TeacherMainActivity",
                started(tch).getComponent().getClassName());
        // A successful login stores the chosen teacher's id as the current user id.
        assertEquals("tch001", UserPrefs.getInstance().getUsrId());
    }
}
