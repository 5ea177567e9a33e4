/*
 * Follows a phone login that first resets a forgotten password. The forgot panel asks StubServer
 * for an SMS code, and the test reads that code from the verify_codes table under reset_mobile
 * plus the number. It submits a wrong code and then the right one, and finally logs in with the
 * new password. Each step's outcome is read from the toast it raises through
 * LoginSession.toastAfter, and the last step from the Intent the login screen starts.
 */
package com.obdetia.americanread.android.architecture.newrazapp.login.mobileLogin;

import static com.obdetia.americanread.android.architecture.newrazapp.login.LoginSession.started;
import static com.obdetia.americanread.android.architecture.newrazapp.login.LoginSession.toastAfter;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import com.obdetia.americanread.android.architecture.newrazapp.R;
import com.obdetia.americanread.android.architecture.newrazapp.login.LoginSession;
import com.obdetia.americanread.android.architecture.newrazapp.login.loginMainUiActivity;
import com.obdetia.americanread.android.architecture.newrazapp.mainui.MainUiActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.config.UserPrefs;
import stubserver.StubServer;

/** Phone login, after a forgotten password reset by an SMS code the server sent. */
@RunWith(RobolectricTestRunner.class)
public class MobileLoginTest {

    @Before
    public void launched() {
        // Runs before every test so each one starts from the same launched state.
        LoginSession.launched();
    }

    @Test
    public void resetPasswordBySmsThenLogIn() throws Exception {
        Activity start = Robolectric.buildActivity(loginMainUiActivity.class).setup().get();
        start.findViewById(R.id.lilay_phone).performClick();
        mobileLoginActivity login = Robolectric.buildActivity(mobileLoginActivity.class, started(start)).setup().get();

        login.findViewById(R.id.faceView_fogetpsd).performClick();
        EditText user = login.findViewById(R.id.et_fgpsdUser);
        user.setText("13800138002");
        login.findViewById(R.id.bt_verfiy).performClick();
        // The number field turns disabled once the code request succeeds, so its enabled state
        // signals the reply; the wait is bounded to about five seconds.
        for (int i = 0; i < 500 && user.isEnabled(); i++) {
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertFalse(user.isEnabled());
        // Reads the code the server stored for this number straight from its store, not from any
        // SMS.
        JSONObject sent = StubServer.start().store().first("verify_codes", "key", "reset_mobile:13800138002");

        ((EditText) login.findViewById(R.id.et_fgpsdPwd)).setText("newpass1");
        ((EditText) login.findViewById(R.id.et_verfiy)).setText("000000".equals(sent.getString("code")) ? "111111" : "000000");
        assertEquals("验证码输入错误", toastAfter(() -> login.findViewById(R.id.faceView_submit).performClick()));
        ((EditText) login.findViewById(R.id.et_verfiy)).setText(sent.getString("code"));
        assertEquals("密码重置成功，请依重新登录APP", toastAfter(() -> login.findViewById(R.id.faceView_submit).performClick()));
        // After a successful reset the forgot panel is gone.
        assertEquals(View.GONE, login.findViewById(R.id.CCrelayForgot).getVisibility());

        EditText name = login.findViewById(R.id.et_loginmobile);
        // The reset leaves the phone number filled in on the login form.
        assertEquals("13800138002", name.getText().toString());
        ((EditText) login.findViewById(R.id.et_loginpsd)).setText("654321");
        // 654321 is not the new password newpass1, so the login is refused.
        assertEquals("密码错误", toastAfter(() -> login.findViewById(R.id.faceView_login).performClick()));
        ((EditText) login.findViewById(R.id.et_loginpsd)).setText("newpass1");
        login.findViewById(R.id.faceView_login).performClick();

        assertEquals(MainUiActivity.class.getName(), started(login).getComponent().getClassName());
        // The number belongs to stu002 in the seeded data, and both the id and the mobile are
        // stored on success.
        assertEquals("stu002", UserPrefs.getInstance().getUsrId());
        assertEquals("13800138002", UserPrefs.getInstance().getUsrMobile());
    }
}
