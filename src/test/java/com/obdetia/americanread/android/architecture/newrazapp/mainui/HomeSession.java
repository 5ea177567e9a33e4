/*
 * Gives the home screen tests a signed-in user without walking through the login screens.
 * launcherDone prepares the database, image loader, media and animation clock. signIn marks the
 * network as connected, logs the seeded user in at StubServer and copies the returned session
 * values into UserPrefs. waitFor pumps the main looper until a condition holds. signIn calls
 * launcherDone itself, so a test calls signIn first and builds its activity afterwards.
 */
package com.obdetia.americanread.android.architecture.newrazapp.mainui;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.obdetia.americanread.android.architecture.newrazapp.R;

import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;

import app.config.AppConfig;
import app.config.UserPrefs;
import db.DbManager;
import stubserver.StubServer;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/** Test help for the home screens: a user signed in as the login screens leave it, and waiting. */
public final class HomeSession {
    /**
     * The class holds only static helpers and is never instantiated.
     */
    private HomeSession() {
    }

    /** What the launcher (PermissionNoticeActivity.initSdks) sets up before any later screen. */
    public static void launcherDone() {
        // The database and Fresco are set up before any screen reads data or loads images.
        DbManager.init(RuntimeEnvironment.getApplication());
        Fresco.initialize(RuntimeEnvironment.getApplication());
        // every sound (assets, server audio) plays as a one-second clip under Robolectric
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        // the home screens run endless animations (clouds, stars): frames run only as the clock
        // moves (waitFor), so idling the looper ends
        ShadowChoreographer.setPaused(true);
    }

    /** Signs the seeded user in at the stand-in server and keeps what the login screen keeps. */
    public static JSONObject signIn(String usrId) throws Exception {
        launcherDone();
        // Reports a connected Wi-Fi network, so screens that check connectivity before a request
        // go on to send it.
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        JSONObject user = store().first("users", "usr_id", usrId);
        // Logs the seeded row in at the server store, whose reply carries the exekey and
        // datacvtcode values kept below.
        JSONObject session = store().login(user);
        UserPrefs.getInstance().setUsrId(usrId);
        UserPrefs.getInstance().setUsrPassword(user.optString("usr_password"));
        UserPrefs.getInstance().setExeKey(session.getString("exekey"));
        UserPrefs.getInstance().setDataCvtCode(session.getString("datacvtcode"));
        // Cleared so the signed-in user is treated as needing no profile setup.
        AppConfig.needsProfileSetup = false;
        return user;
    }

    /**
     * Shortcut to the store behind StubServer.start(), shared by the tests through this helper.
     */
    public static stubserver.Store store() {
        return StubServer.start().store();
    }

    /**
     * Runs the main looper until the condition holds (the HTTP callbacks land there). The clock
     * moves a frame each round so a pending layout pass (its sync barrier holds back the
     * callbacks) runs.
     */
    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Runs up to 500 rounds, each moving the clock 20 ms and sleeping 10 ms, about ten seconds
        // of simulated time. It returns without failing if the condition never holds, so the
        // caller's own assertions report the miss.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(10);
        }
        // One more 20 ms after the condition holds, so work posted by that same callback also
        // runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
    }

    /**
     * Picks a picture from the album through the screen's add tile (fvPicAdd) the given number of
     * times; after each pick the add tile still lies inside the window.
     */
    public static void addAlbumPictures(Activity screen, int count) throws Exception {
        // A three-byte temporary file serves as the picked picture; only its Uri is handed back.
        File shot = File.createTempFile("album", ".png");
        Files.write(shot.toPath(), new byte[]{1, 2, 3});
        for (int i = 0; i < count; i++) {
            screen.findViewById(R.id.fvPicAdd).performClick();
            // Each tap on the add tile must have started an activity for result, and that Intent
            // is answered with RESULT_OK and the file's Uri.
            Intent pick = shadowOf(screen).getNextStartedActivityForResult().intent;
            shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(shot)));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            View add = screen.findViewById(R.id.fvPicAdd);
            int[] at = new int[2];
            add.getLocationInWindow(at);
            // The tile's right edge must stay within the window width, so added pictures have not
            // pushed it off screen.
            assertTrue("add tile at x=" + at[0], at[0] + add.getWidth() <= screen.getWindow().getDecorView().getWidth());
        }
    }
}
