package com.obdetia.americanread.android.architecture.newrazapp.mainui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.obdetia.americanread.android.architecture.newrazapp.R;
import com.obdetia.americanread.android.architecture.newrazapp.common.ui.NetWarnDialog;
import com.obdetia.americanread.android.architecture.newrazapp.groups.CGroup.GroupMain.GroupMainActivity;
import com.obdetia.americanread.android.architecture.newrazapp.mainui.sysMsgMail.SysMailActivity;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import adapter.SysMsgDialog;
import app.config.AppConfig;
import app.config.UserPrefs;
import stubserver.StubServer;

/** After the student login the home screen shows the profile from the server and the day's missions; the mail tile opens the mailbox. */
@RunWith(RobolectricTestRunner.class)
public class MainUiActivityTest {
    @Test
    @Config(qualifiers = "w960dp-h540dp-land-xhdpi") // the screen the home's sizes are made for
    public void homeShowsTheProfileAndOpensTheMailbox() throws Exception {
        HomeSession.signIn("S1001");
        UserPrefs.getInstance().setFirstInHotToday(true); // today's warm-up already seen: the notices come next
        // as stuLoginActivity starts it
        MainUiActivity home = Robolectric.buildActivity(MainUiActivity.class, new Intent()).setup().get();
        TextView name = home.findViewById(R.id.tvBottomName);
        HomeSession.waitFor(() -> "Mia".contentEquals(name.getText()));

        assertEquals("Mia", name.getText().toString());
        assertEquals("120", ((TextView) home.findViewById(R.id.tvBottomPoint)).getText().toString());
        assertEquals("student_nor", UserPrefs.getInstance().getUsrRole());
        // one unread mail plus the unread homework comments
        int comments = StubServer.where(StubServer.where(HomeSession.store().table("hwk_comments"), "hkc_stu_id", "S1001"),
                "hkc_stu_flg", 0).length();
        TextView mailBadge = home.findViewById(R.id.tvMail);
        assertEquals(View.VISIBLE, mailBadge.getVisibility());
        assertEquals(String.valueOf(1 + comments), mailBadge.getText().toString());

        // today's notice shows in its dialog, with the close inside the dialog's window
        HomeSession.waitFor(() -> ShadowDialog.getLatestDialog() instanceof SysMsgDialog);
        Dialog notices = ShadowDialog.getLatestDialog();
        View close = notices.findViewById(R.id.faceView_clear);
        int[] at = new int[2];
        close.getLocationInWindow(at);
        assertTrue("close at x=" + at[0], at[0] >= 0 && at[0] + close.getWidth() <= notices.getWindow().getDecorView().getWidth());
        close.performClick();
        assertFalse(notices.isShowing());

        // the mission dialog names each item of the day
        home.findViewById(R.id.fvIntroduction).performClick();
        HomeSession.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.tvItem) != null);
        TextView item = ShadowDialog.getLatestDialog().findViewById(R.id.tvItem);
        assertEquals("1.  The Big Red Hat", item.getText().toString());
        ShadowDialog.getLatestDialog().dismiss();
        Thread.sleep(350); // the home screen drops a second tap within 300 ms

        home.findViewById(R.id.rlyMail).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent mail = shadowOf(home).getNextStartedActivity();
        assertEquals(SysMailActivity.class.getName(), mail.getComponent().getClassName());
        assertEquals(1, mail.getIntExtra("msgcot", -1));
        assertEquals(comments, mail.getIntExtra("commentcot", -1));

        // the ad over the home is the stand-in's page; its button (closewindow "adv1") opens the class groups
        HomeSession.waitFor(() -> home.findViewById(R.id.rlyAdvertise).getVisibility() == View.VISIBLE);
        WebView ad = home.findViewById(R.id.webViewAdvertise);
        try (InputStream page = new URL(shadowOf(ad).getLastLoadedUrl()).openStream()) {
            assertTrue(new String(page.readAllBytes(), StandardCharsets.UTF_8).contains("android.closewindow('adv1')"));
        }
        Object bridge = shadowOf(ad).getJavascriptInterface("android");
        Method closeWindow = bridge.getClass().getMethod("closewindow", String.class);
        closeWindow.setAccessible(true);
        Thread.sleep(350);
        closeWindow.invoke(bridge, "adv1");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, home.findViewById(R.id.rlyAdvertise).getVisibility());
        assertEquals(GroupMainActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    /** On mobile data the student taps the start icon of the day's first mission, not yet downloaded, and is asked before the download. */
    @Test
    @Config(qualifiers = "w960dp-h540dp-land-xhdpi")
    public void missionOnMobileDataAsksBeforeDownloading() throws Exception {
        HomeSession.signIn("S1001");
        UserPrefs.getInstance().setFirstInHotToday(true);
        // no notice runs today, so no notices dialog comes between the home and the missions: the
        // case does not hang on the warm-up reply and notices request chain (the first case shows it)
        JSONArray notices = HomeSession.store().table("notices");
        while (notices.length() > 0) {
            notices.remove(0);
        }
        new File(AppConfig.zipDir + "101_1.zip").delete(); // the first mission's book is not on the device
        MainUiActivity home = Robolectric.buildActivity(MainUiActivity.class, new Intent()).setup().get();
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
        AppConfig.mobileDataDownloadAllowed = false;
        Thread.sleep(350);

        home.findViewById(R.id.fvIntroduction).performClick();
        HomeSession.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.fvItem) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.fvItem).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(ask instanceof NetWarnDialog && ask.isShowing());
    }
}
