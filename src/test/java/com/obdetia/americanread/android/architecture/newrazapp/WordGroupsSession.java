/*
 * Static helpers for the word-card and group screen tests. signIn passes 30 as the second argument
 * of LibrarySession.signIn and then switches to Wi-Fi, and waitFor pumps the main looper until a
 * condition holds.
 */
package com.obdetia.americanread.android.architecture.newrazapp;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.obdetia.americanread.android.architecture.newrazapp.library.LibrarySession;

import java.util.function.BooleanSupplier;

/** Test help for the word-card and group screens: the launcher's set-up, a signed-in user, a network. */
public final class WordGroupsSession {
    private WordGroupsSession() {
    }

    /** Signs the seeded user in at the stand-in server and keeps what the login screen keeps. */
    public static void signIn(String usrId) throws Exception {
        LibrarySession.signIn(usrId, 30);
        LibrarySession.onWifi();
    }

    /** Runs the main looper until the condition holds (the HTTP callbacks land there). */
    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Polls at most 500 times with a real 10 ms sleep each time, about five seconds, which
        // gives background HTTP threads time to post their callbacks. On timeout it returns
        // without failing, so the caller's assertion is what reports it.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // One last idle runs anything posted after the final check or after the condition became
        // true.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
