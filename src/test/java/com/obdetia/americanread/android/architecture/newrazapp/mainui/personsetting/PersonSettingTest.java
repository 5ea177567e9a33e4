/*
 * Exercises the profile screen for a signed-in student. Saving is refused without an e-mail or
 * with one another user holds, and then it succeeds and writes the name, birthday and sex to the
 * server record. The password change refuses a wrong old password, and unregistering passes a
 * digit captcha and a confirm dialog and lands on the login screen. The second test checks that
 * the captcha can be passed again after the confirm is cancelled. passCaptcha serves both tests
 * and leaves the confirm dialog as the latest dialog.
 */
package com.obdetia.americanread.android.architecture.newrazapp.mainui.personsetting;

import static com.obdetia.americanread.android.architecture.newrazapp.login.LoginSession.started;
import static com.obdetia.americanread.android.architecture.newrazapp.login.LoginSession.toastAfter;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.cazaea.sweetalert.SweetAlertDialog;
import com.obdetia.americanread.android.architecture.newrazapp.R;
import com.obdetia.americanread.android.architecture.newrazapp.login.LoginSession;
import com.obdetia.americanread.android.architecture.newrazapp.login.loginMainUiActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.List;

import app.config.UserPrefs;
import stubserver.StubServer;

/** Profile: save nickname, birthday, sex and e-mail; change the password; unregister to the login screen. */
@RunWith(RobolectricTestRunner.class)
public class PersonSettingTest {

    /**
     * Runs before each test, so every test starts from the launched state LoginSession prepares.
     */
    @Before
    public void launched() {
        LoginSession.launched();
    }

    @Test
    public void editProfileChangePasswordUnregister() throws Exception {
        // signed in as the home screen leaves it (the session and the stored profile)
        JSONObject tom = StubServer.start().store().first("users", "usr_id", "stu002");
        // The session's exekey and datacvtcode are copied into the preferences together with the
        // id, password, role, name and mobile, giving the profile screen the state the home screen
        // leaves.
        JSONObject session = StubServer.start().store().login(tom);
        UserPrefs prefs = UserPrefs.getInstance();
        prefs.setUsrId("stu002");
        prefs.setUsrPassword("654321");
        prefs.setExeKey(session.getString("exekey"));
        prefs.setDataCvtCode(session.getString("datacvtcode"));
        prefs.setUsrRole("student_nor");
        prefs.setUsrName("Tom");
        prefs.setUsrMobile("13800138002");

        personSettingActivity profile = Robolectric.buildActivity(personSettingActivity.class).setup().get();
        ((EditText) profile.findViewById(R.id.tv_userName)).setText("Tommy");
        ((TextView) profile.findViewById(R.id.tvYear)).setText("2015");
        ((TextView) profile.findViewById(R.id.tvMonth)).setText("11");
        ((TextView) profile.findViewById(R.id.tvDay)).setText("03");
        profile.findViewById(R.id.btWoman).performClick();
        ((EditText) profile.findViewById(R.id.tv_userMail)).setText("");
        // An empty e-mail is refused with a toast.
        assertEquals("请设置邮箱后再提交", toastAfter(() -> profile.findViewById(R.id.fvMsgSubmit).performClick()));
        ((EditText) profile.findViewById(R.id.tv_userMail)).setText("lily@example.com");
        // An e-mail already held by another user is refused.
        assertEquals("邮箱已经存在", toastAfter(() -> profile.findViewById(R.id.fvMsgSubmit).performClick()));
        ((EditText) profile.findViewById(R.id.tv_userMail)).setText("tom@example.com");
        assertEquals("信息更新成功", toastAfter(() -> profile.findViewById(R.id.fvMsgSubmit).performClick()));
        assertEquals("Tommy", tom.getString("usr_name"));
        assertEquals("2015-11-03", tom.getString("usr_birthdate"));
        // After btWoman the stored usr_sex is "1".
        assertEquals("1", tom.getString("usr_sex"));
        // A successful save shows "+10" in tvPoint.
        assertEquals("+10", ((TextView) profile.findViewById(R.id.tvPoint)).getText().toString());

        profile.findViewById(R.id.tv_userPsd).performClick();
        ((EditText) profile.findViewById(R.id.etOldPsd)).setText("000000");
        ((EditText) profile.findViewById(R.id.etNewPsd)).setText("tom2026");
        // A wrong old password is refused with a toast; only the right one is accepted below.
        assertEquals("原密码输入错误", toastAfter(() -> profile.findViewById(R.id.btCommit).performClick()));
        ((EditText) profile.findViewById(R.id.etOldPsd)).setText("654321");
        assertEquals("密码更新成功", toastAfter(() -> profile.findViewById(R.id.btCommit).performClick()));
        // The new password is stored exactly as typed.
        assertEquals("tom2026", tom.getString("usr_password"));

        // unregister: a parent taps the three digits asked for, then confirms
        passCaptcha(profile);
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(confirm instanceof SweetAlertDialog);
        confirm.findViewById(R.id.confirm_button).performClick();
        assertEquals(loginMainUiActivity.class.getName(), started(profile).getComponent().getClassName());
        // The login screen is the only activity started by the confirm.
        assertNull(shadowOf(profile).getNextStartedActivity());
        assertEquals("cancelled", tom.getString("usr_stat"));
        // Unregistering clears the stored user id.
        assertEquals("", UserPrefs.getInstance().getUsrId());
    }

    @Test
    public void unregisterCaptchaCanBeTakenAgainAfterCancel() throws Exception {
        // Only the id and role are set here, and the captcha and confirm still appear with just
        // those.
        UserPrefs.getInstance().setUsrId("stu002");
        UserPrefs.getInstance().setUsrRole("student_nor");
        personSettingActivity profile = Robolectric.buildActivity(personSettingActivity.class).setup().get();

        // the parent passes the captcha, cancels the confirmation, then starts over
        passCaptcha(profile);
        // After the cancel, passCaptcha taps the unregister row again and must get a fresh
        // captcha.
        ShadowDialog.getLatestDialog().findViewById(R.id.cancel_button).performClick();
        passCaptcha(profile);
        assertTrue(ShadowDialog.getLatestDialog() instanceof SweetAlertDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    /**
     * Opens the captcha from the unregister row, splits its indication text on "、" and taps the
     * matching buttons in order. Each token's index in digits, 0 to 8, selects iv_number_1 to
     * iv_number_9, so "叁、壹" taps iv_number_3 and then iv_number_1. A token missing from the list
     * gives indexOf -1 and an ArrayIndexOutOfBoundsException.
     */
    private static void passCaptcha(personSettingActivity profile) {
        profile.findViewById(R.id.rlyUnregister).performClick();
        Dialog captcha = ShadowDialog.getLatestDialog();
        List<String> digits = Arrays.asList("壹", "贰", "叁", "肆", "伍", "陆", "柒", "捌", "玖");
        int[] buttons = {R.id.iv_number_1, R.id.iv_number_2, R.id.iv_number_3, R.id.iv_number_4, R.id.iv_number_5,
                R.id.iv_number_6, R.id.iv_number_7, R.id.iv_number_8, R.id.iv_number_9};
        for (String digit : ((TextView) captcha.findViewById(R.id.tv_number_indications)).getText().toString().split("、")) {
            captcha.findViewById(buttons[digits.indexOf(digit)]).performClick();
        }
    }
}
