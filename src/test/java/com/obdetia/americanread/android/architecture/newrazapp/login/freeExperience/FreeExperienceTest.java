package com.obdetia.americanread.android.architecture.newrazapp.login.freeExperience;

import static com.obdetia.americanread.android.architecture.newrazapp.login.LoginSession.started;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obdetia.americanread.android.architecture.newrazapp.R;
import com.obdetia.americanread.android.architecture.newrazapp.mainui.HomeSession;
import com.obdetia.americanread.android.architecture.newrazapp.common.ui.GuideNoteDialog;
import com.obdetia.americanread.android.architecture.newrazapp.login.LoginSession;
import com.obdetia.americanread.android.architecture.newrazapp.library.raz.AbookVedioPlayActivity;
import com.obdetia.americanread.android.architecture.newrazapp.login.loginMainUiActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import app.config.AppConfig;
import app.config.UserPrefs;
import stubserver.StubServer;

/** Guest trial: the chests come from the server; finishing a chest's books opens it and starts the countdown; a signed-in user's tips offer no login or register. */
@RunWith(RobolectricTestRunner.class)
public class FreeExperienceTest {

    @Before
    public void launched() {
        LoginSession.launched();
        // a device that never opened the trial: no chests cached or stored (other tests' runs reach the trial too)
        UserPrefs.getInstance().setGuestChestList("");
        StubServer.start().store().delete("guest_progress", "usr_id", AppConfig.deviceCode);
    }

    @After
    public void leaveGuestMode() {
        // the app keeps these in static fields, which outlive the test in this JVM
        AppConfig.needsProfileSetup = false;
        AppConfig.appInForeground = false;
    }

    @Test
    public void firstChestBooksOpenItAndStartTheCountdown() throws Exception {
        Activity start = Robolectric.buildActivity(loginMainUiActivity.class).setup().get();
        start.findViewById(R.id.fvFreeExp).performClick();
        freeExperienceActivity guest = Robolectric.buildActivity(freeExperienceActivity.class, started(start)).setup().get();
        for (int i = 0; i < 500 && UserPrefs.getInstance().getGuestChestList().isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        JSONObject chests = new JSONObject(UserPrefs.getInstance().getGuestChestList());
        assertEquals(7, chests.getJSONArray("chestList").length());
        assertEquals(0, chests.getInt("open_chest"));

        // after the entry animation the greeting tip shows, and closes itself when its sound ends
        Dialog tip = null;
        for (int i = 0; i < 50 && !(tip instanceof GuideNoteDialog); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            tip = ShadowDialog.getLatestDialog();
        }
        assertTrue(tip instanceof GuideNoteDialog);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertFalse(tip.isShowing());

        // open the first chest, play its first book; the player chain ends with result 3
        guest.findViewById(R.id.fvBox1).performClick();
        // the chest's books download, then the opening dialog closes and shows them
        Dialog opening = ShadowDialog.getLatestDialog();
        for (int i = 0; i < 500 && opening.isShowing(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertFalse(opening.isShowing());
        assertEquals(View.VISIBLE, guest.findViewById(R.id.rlyBook).getVisibility());
        guest.findViewById(R.id.fvBookImgFirst).performClick();
        Intent player = started(guest);
        assertEquals(AbookVedioPlayActivity.class.getName(), player.getComponent().getClassName());
        shadowOf(guest).receiveResult(player, 3, null);

        JSONObject progress = StubServer.start().store().first("guest_progress", "usr_id", AppConfig.deviceCode);
        TextView countDown = guest.findViewById(R.id.tvCountDown);
        for (int i = 0; i < 500 && countDown.getVisibility() != View.VISIBLE; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertEquals(1, progress.getInt("open_chest"));
        assertTrue(countDown.getText().toString(), countDown.getText().toString().startsWith("24h"));
    }

    /** The guest's device holds only the first chest's last book, current; opening the chest fetches the two books it lacks and leaves that one as it is. */
    @Test
    public void firstChestFetchesTheBooksTheDeviceLacks() throws Exception {
        File zips = new File(AppConfig.zipDir);
        zips.mkdirs();
        new File(zips, "A901_1.zip").delete();
        new File(zips, "902_1.zip").delete();
        Files.write(new File(zips, "903_1.zip").toPath(), new byte[]{1});
        Activity start = Robolectric.buildActivity(loginMainUiActivity.class).setup().get();
        start.findViewById(R.id.fvFreeExp).performClick();
        freeExperienceActivity guest = Robolectric.buildActivity(freeExperienceActivity.class, started(start)).setup().get();
        HomeSession.waitFor(() -> !UserPrefs.getInstance().getGuestChestList().isEmpty());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5)); // the greeting comes and goes

        guest.findViewById(R.id.fvBox1).performClick();
        HomeSession.waitFor(() -> new File(zips, "A901_1.zip").exists() && new File(zips, "902_1.zip").exists());
        assertTrue(new File(zips, "A901_1.zip").exists());
        assertTrue(new File(zips, "902_1.zip").exists());
        // every download from the object store has ended (each runs on an "oss-get" thread)
        HomeSession.waitFor(() -> Thread.getAllStackTraces().keySet().stream().noneMatch(t -> "oss-get".equals(t.getName())));
        assertArrayEquals(new byte[]{1}, Files.readAllBytes(new File(zips, "903_1.zip").toPath()));
    }

    @Test
    public void signedInTipsShowNoLoginOrRegister() throws Exception {
        // Tom, signed in (his role stored by the home's profile load), opens 免费体验 after his seven chests
        HomeSession.signIn("stu002");
        UserPrefs.getInstance().setUsrRole("student_nor");
        StubServer.start().store().table("guest_progress")
                .put(new JSONObject().put("usr_id", AppConfig.deviceCode).put("open_chest", 7).put("opened_at", 1));
        freeExperienceActivity guest = Robolectric.buildActivity(freeExperienceActivity.class).setup().get();
        HomeSession.waitFor(() -> !UserPrefs.getInstance().getGuestChestList().isEmpty());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5)); // the greeting comes and goes

        // the stone door: its login and register pictures are hidden, and no word of theirs stays behind
        guest.findViewById(R.id.fvBox8).performClick();
        Dialog door = ShadowDialog.getLatestDialog();
        assertEquals(View.INVISIBLE, door.findViewById(R.id.fvEightLogin).getVisibility());
        assertNoLoginOrRegister(door.getWindow().getDecorView());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        // chest 1's books again end in the welcome tip, its register picture hidden
        guest.findViewById(R.id.fvBox1).performClick();
        Dialog opening = ShadowDialog.getLatestDialog();
        HomeSession.waitFor(() -> !opening.isShowing());
        guest.findViewById(R.id.fvBookImgFirst).performClick();
        shadowOf(guest).receiveResult(started(guest), 3, null);
        Dialog welcome = ShadowDialog.getLatestDialog();
        assertEquals(View.INVISIBLE, welcome.findViewById(R.id.fvGuideReg).getVisibility());
        assertNoLoginOrRegister(welcome.getWindow().getDecorView());
    }

    @Test
    public void backKeyLeavesOnceThePolicyIsAgreed() throws Exception {
        UserPrefs.getInstance().setPermissionAgree();
        freeExperienceActivity guest = Robolectric.buildActivity(freeExperienceActivity.class).setup().get();
        guest.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        guest.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(guest.isFinishing());
    }

    private static void assertNoLoginOrRegister(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            String text = ((TextView) view).getText().toString();
            assertFalse(text, text.equals("登录") || text.equals("注册"));
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            assertNoLoginOrRegister(((ViewGroup) view).getChildAt(i));
        }
    }
}
