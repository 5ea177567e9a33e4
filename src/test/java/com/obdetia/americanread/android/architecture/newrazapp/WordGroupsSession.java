package com.obdetia.americanread.android.architecture.newrazapp;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.facebook.drawee.backends.pipeline.Fresco;

import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import app.config.AppConfig;
import app.config.UserPrefs;
import db.DbManager;
import stubserver.StubServer;

import java.util.function.BooleanSupplier;

/** Test help for the word-card and group screens: the launcher's set-up, a signed-in user, a network. */
public final class WordGroupsSession {
    private WordGroupsSession() {
    }

    /** Signs the seeded user in at the stand-in server and keeps what the login screen keeps. */
    public static void signIn(String usrId) throws Exception {
        if (!Fresco.hasBeenInitialized()) {
            Fresco.initialize(RuntimeEnvironment.getApplication());
        }
        DbManager.init(RuntimeEnvironment.getApplication());
        JSONObject user = StubServer.start().store().first("users", "usr_id", usrId);
        JSONObject session = StubServer.start().store().login(user);
        UserPrefs prefs = UserPrefs.getInstance();
        prefs.setUsrId(usrId);
        prefs.setExeKey(session.getString("exekey"));
        prefs.setDataCvtCode(session.getString("datacvtcode"));
        prefs.setUsrRole(user.optString("usr_role"));
        prefs.setUsrName(user.optString("usr_name"));
        prefs.setUsrExpDayCot(30);
        AppConfig.needsProfileSetup = false;
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    }

    /** Runs the main looper until the condition holds (the HTTP callbacks land there). */
    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
