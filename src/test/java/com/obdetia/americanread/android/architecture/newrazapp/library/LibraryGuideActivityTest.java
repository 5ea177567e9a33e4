/*
 * Signs in a student whose day count is negative (-3) and whose org flag hides music, builds the
 * library lobby, and checks which icons are visible. It then clicks the kids icon and checks that
 * razMainUiActivity is started with ifStepBook true. The sign-in and the org flag are written to
 * UserPrefs before the activity is built, so they are already there when setup runs.
 */
package com.obdetia.americanread.android.architecture.newrazapp.library;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.obdetia.americanread.android.architecture.newrazapp.R;
import com.obdetia.americanread.android.architecture.newrazapp.library.raz.razMainUiActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;

import app.config.UserPrefs;

/** The library lobby shows the icons the org allows and opens the picture-book library. */
@RunWith(RobolectricTestRunner.class)
public class LibraryGuideActivityTest {
    @Test
    public void orgHidesMusicAndExpiryHidesMoerduoThenRazOpens() throws Exception {
        // The negative day count goes to UserPrefs unchanged, and the moerduo icon is expected to
        // be hidden with it.
        LibrarySession.signIn("stu001", -3);
        // music has disp 0 and az has disp 1; the assertions below expect music invisible and raz
        // visible.
        UserPrefs.getInstance().setOrgRscJsonFlg("{\"student\":[{\"rsc\":\"music\",\"disp\":0},{\"rsc\":\"az\",\"disp\":1}]}");
        // the lobby's lifts loop for ever: frames advance only with the clock
        ShadowChoreographer.setPaused(true);
        // setup() takes the activity through create, start and resume, so the visibilities are the
        // ones left after the lobby is laid out.
        LibraryGuideActivity lobby = Robolectric.buildActivity(LibraryGuideActivity.class,
                new Intent()).setup().get();

        assertEquals(View.INVISIBLE, lobby.findViewById(R.id.fvMusic).getVisibility());
        assertEquals(View.INVISIBLE, lobby.findViewById(R.id.fvMoerduo).getVisibility());
        assertEquals(View.VISIBLE, lobby.findViewById(R.id.fvRaz).getVisibility());
        assertEquals(View.VISIBLE, lobby.findViewById(R.id.fvVedio).getVisibility());

        // The kids icon, not fvRaz, is the one whose click is expected to start the picture-book
        // library.
        lobby.findViewById(R.id.fvKids).performClick();
        // Idling runs any work the click posted, so the started intent is recorded before it is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(lobby).getNextStartedActivity();
        assertEquals(razMainUiActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(true, next.getBooleanExtra("ifStepBook", false));
    }
}
