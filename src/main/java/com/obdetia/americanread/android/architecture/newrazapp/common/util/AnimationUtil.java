/*
 * Builds 300 ms vertical slide animations measured in multiples of the animated view's own height,
 * so they work for a panel of any size.
 */
package com.obdetia.americanread.android.architecture.newrazapp.common.util;

import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

/**
 * Slide animations for panels that come up from, or go down to, the bottom edge.
 */
public class AnimationUtil {
    private static final long DURATION = 300;

    /** Slides a view from its place down out of sight. */
    public static TranslateAnimation moveToViewBottom() {
        return slide(0.0f, 1.0f);
    }

    /** Slides a view up from below into its place. */
    public static TranslateAnimation moveToViewLocation() {
        return slide(1.0f, 0.0f);
    }

    /** Same as moveToViewLocation: from the bottom edge into place. */
    public static TranslateAnimation moveBottomToView() {
        return slide(1.0f, 0.0f);
    }

    /**
     * RELATIVE_TO_SELF makes 1.0 one full view height: from 1.0 to 0.0 starts the view fully below
     * its place and ends in it, while X stays 0 throughout.
     */
    private static TranslateAnimation slide(float fromY, float toY) {
        TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, fromY,
                Animation.RELATIVE_TO_SELF, toY);
        animation.setDuration(DURATION);
        return animation;
    }
}
