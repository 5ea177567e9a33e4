package com.obdetia.americanread.android.architecture.newrazapp;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.obdetia.americanread.android.architecture.newrazapp.library.LibrarySession;
import com.obdetia.americanread.android.architecture.newrazapp.mainui.HomeSession;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

/** Test help for the word-card and group screens: the launcher's set-up, a signed-in user, a network. */
public final class WordGroupsSession {
    private WordGroupsSession() {
    }

    public static void signIn(String usrId) throws Exception {
        HomeSession.launcherDone();
        LibrarySession.signIn(usrId, 30);
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    }
}
