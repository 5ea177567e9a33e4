/*
 * Loads the medal wall for S1001 and waits until the stars carry their MedalInfo tags. It then
 * checks won and unwon flags and a medal's detail dialog. It also checks the cover flip that
 * swipes drive, observed through flyHotPage's rotationY reaching -180 or 0 while
 * HomeSession.waitFor moves the clock.
 */
package com.obdetia.americanread.android.architecture.newrazapp.mainui.achieve;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.obdetia.americanread.android.architecture.newrazapp.R;
import com.obdetia.americanread.android.architecture.newrazapp.common.httpresponse.MedalInfo;
import com.obdetia.americanread.android.architecture.newrazapp.mainui.HomeSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The medal wall marks the medals the user has won; a medal opens its detail; the cover turns over to show the medals and back. */
@RunWith(RobolectricTestRunner.class)
public class AchieveMainActivityTest {
    @Test
    public void medalWallShowsWonMedalAndItsDetail() throws Exception {
        HomeSession.signIn("S1001");
        // as the home screen's achievement button starts it
        AchieveMainActivity wall = Robolectric.buildActivity(AchieveMainActivity.class, new Intent()).setup().get();
        // The wait ends when fvStar6 has its tag, so all six stars are expected to be tagged by
        // then.
        HomeSession.waitFor(() -> wall.findViewById(R.id.fvStar6).getTag() != null);

        // getIsMedal is 1 for the first medal, which is won, and 0 for the second, which is not.
        assertEquals(1, ((MedalInfo) wall.findViewById(R.id.fvStar1).getTag()).getIsMedal());
        assertEquals(0, ((MedalInfo) wall.findViewById(R.id.fvStar2).getTag()).getIsMedal());

        wall.findViewById(R.id.fvStar1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        TextView title = ShadowDialog.getLatestDialog().findViewById(R.id.tvHotDiaTitle);
        assertEquals("First warm-up", title.getText().toString());
        ShadowDialog.getLatestDialog().dismiss();

        // a swipe to the left turns the cover over: the code hides it 590 ms into the turn, and the six medals lie on their page
        View front = wall.findViewById(R.id.rlyHotFrontPage), page = wall.findViewById(R.id.flyHotPage);
        swipe(front, 600, 100);
        // The clock advances until the rotation reaches -180 degrees, so the turn has finished.
        HomeSession.waitFor(() -> page.getRotationY() == -180f);
        assertEquals(View.GONE, front.getVisibility());
        for (int id : new int[]{R.id.rlyStar1, R.id.rlyStar2, R.id.rlyStar3, R.id.rlyStar4, R.id.rlyStar5, R.id.rlyStar6}) {
            View star = wall.findViewById(id);
            // Each medal must fit vertically within its parent, so none is cut off on the page.
            assertTrue(star.getTop() >= 0 && star.getBottom() <= ((View) star.getParent()).getHeight());
        }
        // a swipe to the right turns the cover back
        swipe(wall.findViewById(R.id.rlyCardMain), 100, 600);
        HomeSession.waitFor(() -> page.getRotationY() == 0f);
        assertEquals(View.VISIBLE, front.getVisibility());
    }

    /**
     * Sends a down at fromX and an up at toX 100 ms later, both at y 100 with no move events in
     * between. The sign of toX minus fromX sets the direction: from 600 to 100 is a leftward swipe
     * of 500 px.
     */
    private static void swipe(View view, float fromX, float toX) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, fromX, 100, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 100, MotionEvent.ACTION_UP, toX, 100, 0));
    }
}
