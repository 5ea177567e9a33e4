/*
 * Static helpers for the login tests. launched prepares the database, Fresco, a Wi-Fi network and
 * the media durations; tests call it before any login screen is built. started and toastAfter both
 * poll the main looper with short sleeps so HTTP replies can arrive. Each gives up after about 5
 * seconds.
 */
package com.obdetia.americanread.android.architecture.newrazapp.login;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.facebook.drawee.backends.pipeline.Fresco;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import db.DbManager;

/** Test help for the login screens: the launcher's set-up, and waiting on the stand-in server. */
public final class LoginSession {
    private LoginSession() {
    }

    /** What the launcher (PermissionNoticeActivity.initSdks) has done before the login screens. */
    public static void launched() {
        DbManager.init(RuntimeEnvironment.getApplication());
        // Unlike LibrarySession.signIn, this call has no hasBeenInitialized guard, so it runs on
        // every call to launched.
        Fresco.initialize(RuntimeEnvironment.getApplication());
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // The network reports itself as connected Wi-Fi, the same state LibrarySession.onWifi
        // sets.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // the guest trial's sounds (assets) play for a second
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
    }

    /** The next activity the given one starts, once the HTTP callbacks have run. */
    public static Intent started(Activity activity) throws InterruptedException {
        // At most 500 rounds of 10 ms (about 5 seconds). peek does not remove the intent, so the
        // loop only watches for it.
        for (int i = 0; i < 500 && shadowOf(activity).peekNextStartedActivity() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // This removes the intent from the queue; if nothing was started in time, the value is
        // null.
        return shadowOf(activity).getNextStartedActivity();
    }

    /** The text of the toast the action leads to (directly or after a server reply). */
    public static String toastAfter(Runnable action) throws InterruptedException {
        // Clearing earlier toasts ensures that a toast from a previous action is never mistaken
        // for this one.
        ShadowToast.reset();
        action.run();
        // The action itself runs once, before polling; the loop then waits up to about 5 seconds
        // for a toast to appear.
        for (int i = 0; i < 500 && ShadowToast.getLatestToast() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return ShadowToast.getTextOfLatestToast();
    }
}
