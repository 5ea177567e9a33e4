/*
 * Steps through class login from the start screen, checking the class-id toasts for a short id and
 * an unknown id. It then picks the stu001 avatar and checks the password toasts for a short
 * password and a wrong one. After a correct login it checks MainUiActivity, the saved user, the
 * server session and the class-id history. A second test shows that a login with no network gives
 * the net_error toast and hides the loading overlay.
 */
package com.obdetia.americanread.android.architecture.newrazapp.login.classLogin;

import static com.obdetia.americanread.android.architecture.newrazapp.login.LoginSession.started;
import static com.obdetia.americanread.android.architecture.newrazapp.login.LoginSession.toastAfter;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;

import com.obdetia.americanread.android.architecture.newrazapp.R;
import com.obdetia.americanread.android.architecture.newrazapp.login.LoginSession;
import com.obdetia.americanread.android.architecture.newrazapp.login.loginMainUiActivity;
import com.obdetia.americanread.android.architecture.newrazapp.mainui.MainUiActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.config.UserPrefs;
import stubserver.StubServer;

/** Class login: class id, avatar grid, password, home screen; the class id goes to the history. */
@RunWith(RobolectricTestRunner.class)
public class ClassLoginTest {

    /**
     * Runs before each test, so every test starts with the database, Fresco and Wi-Fi set up.
     */
    @Before
    public void launched() {
        LoginSession.launched();
    }

    @Test
    public void classIdAvatarPasswordReachHome() throws Exception {
        Activity start = Robolectric.buildActivity(loginMainUiActivity.class).setup().get();
        start.findViewById(R.id.lilay_class).performClick();
        // The class screen is built from the very intent the start screen started, not from a new
        // one.
        classLoginActivity cls = Robolectric.buildActivity(classLoginActivity.class, started(start)).setup().get();
        EditText classId = cls.findViewById(R.id.et_class);

        // 10 digits fails the 11-digit length check; 20269999999 has 11 digits but is not a class
        // on the server; 20260000001 is the seeded class.
        classId.setText("2026000000");
        assertEquals("请输入11位班级ID", toastAfter(() -> cls.findViewById(R.id.faceView_classlogin).performClick()));
        classId.setText("20269999999");
        assertEquals("班级不存在", toastAfter(() -> cls.findViewById(R.id.faceView_classlogin).performClick()));
        classId.setText("20260000001");
        // No toast is expected on success; started(cls) waits for the server reply that opens the
        // student screen.
        cls.findViewById(R.id.faceView_classlogin).performClick();

        stuLoginActivity stu = Robolectric.buildActivity(stuLoginActivity.class, started(cls)).setup().get();
        // Idling runs any work posted after setup, so the avatar grid is built before a view is
        // looked up by its tag.
        shadowOf(Looper.getMainLooper()).idle();
        // Avatars are found by their tag, which is the student's usr_id.
        stu.findViewById(R.id.lilay_stuList).findViewWithTag("stu001").performClick();
        EditText password = stu.findViewById(R.id.et_stuLogin);
        // "12345" has 5 characters, below the 6 to 15 range; "999999" passes the length check but
        // is rejected by the server; "123456" is accepted.
        password.setText("12345");
        assertEquals("请输入6到15位密码", toastAfter(() -> stu.findViewById(R.id.faceView_submit).performClick()));
        password.setText("999999");
        assertEquals("密码错误，登录失败", toastAfter(() -> stu.findViewById(R.id.faceView_submit).performClick()));
        password.setText("123456");
        stu.findViewById(R.id.faceView_submit).performClick();

        assertEquals(MainUiActivity.class.getName(), started(stu).getComponent().getClassName());
        assertEquals("stu001", UserPrefs.getInstance().getUsrId());
        // The exekey stored in UserPrefs must map to a live server session whose usr_id is stu001.
        assertEquals("stu001", StubServer.start().store().session(UserPrefs.getInstance().getExeKey()).getString("usr_id"));
        assertNotNull(UserPrefs.getInstance().getDataCvtCode());

        // the next class login offers the class id from the history
        classLoginActivity again = Robolectric.buildActivity(classLoginActivity.class).setup().get();
        AutoCompleteTextView history = again.findViewById(R.id.et_class);
        // The class id from the successful login comes first in the history adapter.
        assertEquals("20260000001", history.getAdapter().getItem(0));
    }

    @Test
    public void offlineLoginClosesTheLoadingOverlay() throws Exception {
        // This test skips the start screen and builds the class screen directly.
        classLoginActivity cls = Robolectric.buildActivity(classLoginActivity.class).setup().get();
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null network info means there is no active network, so the login cannot reach the
        // server.
        shadowOf(cm).setActiveNetworkInfo(null);
        ((EditText) cls.findViewById(R.id.et_class)).setText("20260000001");

        assertEquals(cls.getString(R.string.net_error), toastAfter(() -> cls.findViewById(R.id.faceView_classlogin).performClick()));
        // The loading overlay must end up GONE after the error toast.
        assertEquals(View.GONE, cls.findViewById(R.id.relay_loading).getVisibility());
    }
}
