// Stand-in for Fresco's animated-drawable AnimationListener (com.facebook.fresco:animated-drawable, not served).
package com.facebook.fresco.animation.drawable;

/**
 * Told when an animated drawable starts, stops, resets, repeats or draws a frame.
 */
public interface AnimationListener {
    void onAnimationStart(AnimatedDrawable2 drawable);

    void onAnimationStop(AnimatedDrawable2 drawable);

    void onAnimationReset(AnimatedDrawable2 drawable);

    void onAnimationRepeat(AnimatedDrawable2 drawable);

    void onAnimationFrame(AnimatedDrawable2 drawable, int frameNumber);
}
