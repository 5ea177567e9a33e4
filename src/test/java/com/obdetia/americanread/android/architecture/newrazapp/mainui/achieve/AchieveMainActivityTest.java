package com.obdetia.americanread.android.architecture.newrazapp.mainui.achieve;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.obdetia.americanread.android.architecture.newrazapp.R;
import com.obdetia.americanread.android.architecture.newrazapp.common.httpresponse.MedalInfo;
import com.obdetia.americanread.android.architecture.newrazapp.mainui.HomeSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** C4: the medal wall marks the medals the user has won; a medal opens its detail. */
@RunWith(RobolectricTestRunner.class)
public class AchieveMainActivityTest {
    @Test
    public void medalWallShowsWonMedalAndItsDetail() throws Exception {
        HomeSession.signIn("S1001");
        // as the home screen's achievement button starts it
        AchieveMainActivity wall = Robolectric.buildActivity(AchieveMainActivity.class, new Intent()).setup().get();
        HomeSession.waitFor(() -> wall.findViewById(R.id.fvStar6).getTag() != null);

        assertEquals(1, ((MedalInfo) wall.findViewById(R.id.fvStar1).getTag()).getIsMedal());
        assertEquals(0, ((MedalInfo) wall.findViewById(R.id.fvStar2).getTag()).getIsMedal());

        wall.findViewById(R.id.fvStar1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        TextView title = ShadowDialog.getLatestDialog().findViewById(R.id.tvHotDiaTitle);
        assertEquals("First warm-up", title.getText().toString());
    }
}
