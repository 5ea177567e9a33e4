package com.obdetia.americanread.android.architecture.newrazapp.homework;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.facebook.drawee.backends.pipeline.Fresco;

import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;

import app.config.UserPrefs;
import stubserver.StubServer;

import java.util.function.BooleanSupplier;

/** Test help for the homework and assessment screens: what the start and the login leave behind. */
public final class HwkSession {
    private HwkSession() {
    }

    /** The launcher starts Fresco; the login keeps the user and the server's session codes. */
    public static JSONObject signIn(String usrId) throws Exception {
        if (!Fresco.hasBeenInitialized()) {
            Fresco.initialize(RuntimeEnvironment.getApplication());
        }
        JSONObject user = StubServer.start().store().first("users", "usr_id", usrId);
        JSONObject session = StubServer.start().store().login(user);
        UserPrefs prefs = UserPrefs.getInstance();
        prefs.setUsrId(usrId);
        prefs.setExeKey(session.getString("exekey"));
        prefs.setDataCvtCode(session.getString("datacvtcode"));
        prefs.setUsrRole(user.optString("usr_role"));
        prefs.setUsrName(user.optString("usr_name"));
        return user;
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
