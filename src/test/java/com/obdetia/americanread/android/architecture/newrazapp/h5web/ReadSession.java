/*
 * Shared setup for the h5web screen tests. signIn does what the launcher does first, makes every
 * played sound report 200 ms, signs the student in through LibrarySession and clears the
 * guided-tour statics. rows reads a stub server table, and waitFor pumps the main looper while
 * network callbacks arrive.
 */
package com.obdetia.americanread.android.architecture.newrazapp.h5web;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.obdetia.americanread.android.architecture.newrazapp.library.LibrarySession;

import org.json.JSONArray;
import org.json.JSONObject;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import app.config.AppConfig;
import stubserver.StubServer;

import java.util.function.BooleanSupplier;

/** Test help for the reading and exercise screens: a signed-in student and the stand-in server's rows. */
public final class ReadSession {
    private ReadSession() {
    }

    /** What the launcher (PermissionNoticeActivity.initSdks) sets up before any later screen. */
    public static void launcherDone() {
        System.loadLibrary("mp3lame");
        db.DbManager.init(RuntimeEnvironment.getApplication());
        Fresco.initialize(RuntimeEnvironment.getApplication());
    }

    /** Signs the seeded student in at the stand-in server and keeps what the login screen keeps. */
    public static JSONObject signIn(String usrId) throws Exception {
        launcherDone();
        // every sound the screens play lasts 200 ms
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(200, 0));
        JSONObject user = LibrarySession.signIn(usrId, 30);
        // no guided tour in progress (other tests may leave one behind in these statics)
        AppConfig.missionType = 0;
        AppConfig.missionStep = 0;
        return user;
    }

    /** The rows of a stand-in server table whose field equals the value. */
    public static JSONArray rows(String table, String field, Object value) {
        // StubServer.start() is called on every lookup, and the table is filtered by one field
        // equal to the given value.
        return StubServer.where(StubServer.start().store().table(table), field, value);
    }

    /** Runs the main looper until the condition holds (the HTTP callbacks land there). */
    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Tries up to 500 rounds of an idle plus a 10 ms real sleep, about 5 s, and returns
        // quietly on timeout, so callers assert afterwards.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // One last idle runs anything posted by the callback that made the condition true.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
