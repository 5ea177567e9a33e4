/*
 * Registers a new mobile number. A password that is too short is refused before any code is
 * requested. A valid one makes StubServer store a code under register plus the number, and a wrong
 * code is then refused. The right code leads to regSuccessActivity and then to
 * personSettingActivity. The test reads the code and the new user row straight from the server
 * store, and chains the screens through the Intents LoginSession.started returns.
 */
package com.obdetia.americanread.android.architecture.newrazapp.login.register;

import static com.obdetia.americanread.android.architecture.newrazapp.login.LoginSession.started;
import static com.obdetia.americanread.android.architecture.newrazapp.login.LoginSession.toastAfter;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.EditText;

import com.obdetia.americanread.android.architecture.newrazapp.R;
import com.obdetia.americanread.android.architecture.newrazapp.login.LoginSession;
import com.obdetia.americanread.android.architecture.newrazapp.login.loginMainUiActivity;
import com.obdetia.americanread.android.architecture.newrazapp.mainui.personsetting.personSettingActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.config.UserPrefs;
import stubserver.StubServer;

/** Registration by mobile and SMS code, then on to the profile. */
@RunWith(RobolectricTestRunner.class)
public class RegisterTest {

    @Before
    public void launched() {
        // Runs before every test so each one starts from the same launched state.
        LoginSession.launched();
    }

    @Test
    public void mobileAndCodeRegisterThenProfile() throws Exception {
        Activity start = Robolectric.buildActivity(loginMainUiActivity.class).setup().get();
        start.findViewById(R.id.faceView_loginregister).performClick();
        registerActivity reg = Robolectric.buildActivity(registerActivity.class, started(start)).setup().get();

        ((EditText) reg.findViewById(R.id.et_regmobile)).setText("13811112222");
        ((EditText) reg.findViewById(R.id.et_regpsd)).setText("abc");
        // abc has three characters, below the six required, so the request stops at this toast.
        assertEquals("密码必须6位及以上", toastAfter(() -> reg.findViewById(R.id.bt_verfiy).performClick()));
        ((EditText) reg.findViewById(R.id.et_regpsd)).setText("abc123");
        reg.findViewById(R.id.bt_verfiy).performClick();
        JSONObject sent = null;
        // Polls the store rather than a view: up to 500 rounds of 10 ms until the code row for
        // this number exists.
        for (int i = 0; i < 500 && sent == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
            sent = StubServer.start().store().first("verify_codes", "key", "register:13811112222");
        }

        EditText code = reg.findViewById(R.id.et_verfiy);
        // Picks a code that always differs from the one sent: 111111 if the sent code is 000000,
        // otherwise 000000.
        code.setText("000000".equals(sent.getString("code")) ? "111111" : "000000");
        assertEquals("验证码错误", toastAfter(() -> reg.findViewById(R.id.faceView_regover).performClick()));
        code.setText(sent.getString("code"));
        reg.findViewById(R.id.faceView_regover).performClick();

        // The success screen is built from the Intent the registration click started.
        regSuccessActivity done = Robolectric.buildActivity(regSuccessActivity.class, started(reg)).setup().get();
        JSONObject user = StubServer.start().store().first("users", "usr_mobile", "13811112222");
        // The id of the new server row is the one saved locally, and the password is stored
        // exactly as typed.
        assertEquals(user.getString("usr_id"), UserPrefs.getInstance().getUsrId());
        assertEquals("abc123", user.getString("usr_password"));

        done.findViewById(R.id.fvCmpMsg).performClick();
        // Idling lets the click's posted work start the profile screen before the started Intent
        // is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(personSettingActivity.class.getName(), started(done).getComponent().getClassName());
    }
}
