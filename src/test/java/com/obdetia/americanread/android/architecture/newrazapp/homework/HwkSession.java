/*
 * Holds the homework tests' shared helpers: sign-in goes through the library's session helper, and
 * waitFor polls the main looper until a condition holds or time runs out.
 */
package com.obdetia.americanread.android.architecture.newrazapp.homework;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.obdetia.americanread.android.architecture.newrazapp.library.LibrarySession;

import org.json.JSONObject;

import java.util.function.BooleanSupplier;

/** Test help for the homework and assessment screens: what the start and the login leave behind. */
public final class HwkSession {
    private HwkSession() {
    }

    /** The launcher starts Fresco; the login keeps the user and the server's session codes. */
    public static JSONObject signIn(String usrId) throws Exception {
        // Uses the same sign-in as the library tests, with the same second argument.
        return LibrarySession.signIn(usrId, 30);
    }

    /** Runs the main looper until the condition holds (the HTTP callbacks land there). */
    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        // At most 500 rounds of a 10 ms sleep, about 5 s. If the condition never holds it returns
        // without failing, and the caller's next assertion reports the problem.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // One last idle runs any callback that arrived during the final sleep.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
