/*
 * Static helpers shared by the library tests. signIn initializes Fresco and the database, logs a
 * seeded user in at StubServer and copies the session into UserPrefs. onWifi sets the active
 * network, tap sends a down/up pair, and waitFor polls the main looper. saveReading posts a
 * recording through RazApi and blocks on waitFor. Tests call signIn before building any activity.
 */
package com.obdetia.americanread.android.architecture.newrazapp.library;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.facebook.drawee.backends.pipeline.Fresco;

import com.loopj.android.http.TextHttpResponseHandler;

import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import app.api.RazApi;
import app.config.AppConfig;
import app.config.UserPrefs;
import db.DbManager;
import stubserver.StubServer;

import cz.msebera.android.httpclient.Header;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.BooleanSupplier;

/** Test help for the library screens: a signed-in student, and waiting on the stand-in server. */
public final class LibrarySession {
    private LibrarySession() {
    }

    /**
     * Signs the seeded user in at the stand-in server and keeps what the login screen keeps; the
     * SDKs are set up as the start screen sets them up before any other screen.
     */
    public static JSONObject signIn(String usrId, int expDays) throws Exception {
        // The guard means repeated sign-ins in one process initialize Fresco only once.
        if (!Fresco.hasBeenInitialized()) {
            Fresco.initialize(RuntimeEnvironment.getApplication());
        }
        DbManager.init(RuntimeEnvironment.getApplication());
        // Looks up the first row of the users table whose usr_id matches the argument.
        JSONObject user = StubServer.start().store().first("users", "usr_id", usrId);
        // The session object must hold exekey and datacvtcode; getString throws JSONException if
        // either is missing, which ends the test at sign-in.
        JSONObject session = StubServer.start().store().login(user);
        UserPrefs prefs = UserPrefs.getInstance();
        prefs.setUsrId(usrId);
        prefs.setExeKey(session.getString("exekey"));
        prefs.setDataCvtCode(session.getString("datacvtcode"));
        // A missing role falls back to student_nor; a missing name or class id is stored as the
        // empty string that optString returns.
        prefs.setUsrRole(user.optString("usr_role", "student_nor"));
        prefs.setUsrName(user.optString("usr_name"));
        prefs.setClsId(user.optString("cls_id"));
        // The day count is stored as given, so negative counts such as -3 reach the screens too.
        prefs.setUsrExpDayCot(expDays);
        AppConfig.needsProfileSetup = false;
        return user;
    }

    /** The device is on Wi-Fi (so downloads start without the mobile-data question). */
    public static void onWifi() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // The network reports itself as connected Wi-Fi (TYPE_WIFI, state CONNECTED, available).
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    }

    /** A finger tap on the view (for views that listen to touches rather than clicks). */
    public static void tap(View view) {
        // Both events share down time t, and the up event is 50 ms later, so the pair reads as a
        // short tap at (5, 5) in the view's own coordinates.
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 5, 5, 0));
        // Idling runs the click handler, or anything the up event posted, before tap returns.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds (the HTTP callbacks land there). */
    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        // The loop runs at most 2000 rounds of idle plus 10 ms of sleep, about 20 seconds. The
        // sleep gives the HTTP client's own thread time to post its callback. On timeout the loop
        // just ends, and the caller's next assertion reports the failure.
        for (int i = 0; i < 2000 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // A last idle runs whatever the final callback posted, even when the condition was already
        // true on entry.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Saves the user's reading of the book (pages rec/1.mp3, rec/2.mp3) as the recorder saves it. */
    public static void saveReading(String usrId, String bookId) throws InterruptedException {
        AtomicBoolean saved = new AtomicBoolean();
        // The pages are one comma-separated string (rec/1.mp3, rec/2.mp3), sent with type AUDIO
        // and the number 1.
        RazApi.saveAudioRecored(RuntimeEnvironment.getApplication(), usrId, bookId, "AUDIO", 1, null, "rec/1.mp3,rec/2.mp3",
                null, new TextHttpResponseHandler() {
                    @Override
                    public void onSuccess(int status, Header[] headers, String body) {
                        saved.set(true);
                    }

                    // A failure is ignored, so saved stays false and waitFor runs its full 20
                    // seconds before returning.
                    @Override
                    public void onFailure(int status, Header[] headers, String body, Throwable t) {
                    }
                });
        // Blocks until onSuccess has set the flag on the main looper.
        waitFor(saved::get);
    }
}
