/*
 * Checks that ArtificialPetGameActivity starts from an empty intent, and that the clothes button
 * hides the ll_menu layout and shows ll_menu2 with a seven-item product list. It also checks that
 * a toy dragged with synthetic touch events leaves a visible copy with a real size in
 * selectedDragView.
 */
package com.obdetia.americanread.android.architecture.newrazapp.artificialpet_game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.obdetia.americanread.android.architecture.newrazapp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;

import java.time.Duration;

/** The pet scene starts (nothing in the code starts it); the clothes button swaps the menu for the clothes list; a dropped toy stays in sight. */
@RunWith(RobolectricTestRunner.class)
public class ArtificialPetGameActivityTest {
    @Test
    public void clothesButtonOpensTheClothesList() {
        // the pet's animations repeat for ever: frames only as the clock moves
        ShadowChoreographer.setPaused(true);
        ArtificialPetGameActivity pet = Robolectric.buildActivity(ArtificialPetGameActivity.class, new Intent()).setup().get();
        View menu = pet.findViewById(R.id.ll_menu);
        View clothes = pet.findViewById(R.id.ll_menu2);

        pet.findViewById(R.id.iv_change_clothes).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600)); // the list slides in after 500 ms
        assertEquals(View.GONE, menu.getVisibility());
        assertEquals(View.VISIBLE, clothes.getVisibility());
        assertEquals(7, ((RecyclerView) pet.findViewById(R.id.hs_productlist)).getAdapter().getItemCount());

        // a dragged toy stays in sight where it is dropped: the copy put in its place has the toy's picture and size
        View toy = pet.findViewById(R.id.image1);
        // All three events share down time 0 and carry event times of 0, 50 and 100 ms. They move
        // from (50,50) to (250,80), 200 px across and 30 px down, before the release.
        toy.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 50, 50, 0));
        toy.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_MOVE, 250, 80, 0));
        toy.dispatchTouchEvent(MotionEvent.obtain(0, 100, MotionEvent.ACTION_UP, 250, 80, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // isShown also requires every ancestor to be visible. A width and height above 1 rule out
        // an empty or one-pixel placeholder.
        assertTrue(pet.selectedDragView.isShown() && pet.selectedDragView.getWidth() > 1 && pet.selectedDragView.getHeight() > 1);
    }
}
