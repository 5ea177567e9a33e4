// Stand-in for Fresco's AnimatedDrawable2 (com.facebook.fresco:animated-drawable, not served).
package com.facebook.fresco.animation.drawable;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;

/**
 * An animation of frameCount frames at frameDurationMs each, played loopCount times: it schedules
 * its own frames and tells the listener of each step. It draws nothing itself (no decoder here).
 */
public class AnimatedDrawable2 extends Drawable implements Animatable {

    private final int frameCount;
    private final int frameDurationMs;
    private final int loopCount;
    private AnimationListener listener;
    private boolean running;
    private long startTime;
    private int lastFrame = -1;

    private final Runnable invalidateRunnable = new Runnable() {
        @Override
        public void run() {
            if (running) {
                invalidateSelf();
                onFrame();
            }
        }
    };

    public AnimatedDrawable2(int frameCount, int frameDurationMs, int loopCount) {
        this.frameCount = Math.max(1, frameCount);
        this.frameDurationMs = Math.max(1, frameDurationMs);
        this.loopCount = loopCount;
    }

    public void setAnimationListener(AnimationListener listener) {
        this.listener = listener;
    }

    public int getLoopCount() {
        return loopCount;
    }

    /** Frees decoded frames; there are none to keep here, so the animation only rewinds. */
    public void dropCaches() {
        lastFrame = -1;
    }

    @Override
    public void start() {
        if (running) {
            return;
        }
        // This stub starts even with a single frame, while Fresco's start() returns early when its
        // backend has one frame or fewer.
        running = true;
        startTime = SystemClock.uptimeMillis();
        lastFrame = -1;
        if (listener != null) {
            listener.onAnimationStart(this);
        }
        onFrame();
    }

    @Override
    public void stop() {
        if (!running) {
            return;
        }
        running = false;
        unscheduleSelf(invalidateRunnable);
        if (listener != null) {
            listener.onAnimationStop(this);
        }
    }

    @Override
    public boolean isRunning() {
        return running;
    }

    private void onFrame() {
        long elapsed = SystemClock.uptimeMillis() - startTime;
        int frame = (int) (elapsed / frameDurationMs);
        int loop = frame / frameCount;
        if (loopCount > 0 && loop >= loopCount) {
            stop();
            return;
        }
        if (frame != lastFrame) {
            if (lastFrame >= 0 && loop > lastFrame / frameCount && listener != null) {
                listener.onAnimationRepeat(this);
            }
            lastFrame = frame;
            if (listener != null) {
                listener.onAnimationFrame(this, frame % frameCount);
            }
        }
        scheduleSelf(invalidateRunnable, SystemClock.uptimeMillis() + frameDurationMs);
    }

    /**
     * This stub draws nothing, while Fresco draws the current frame from its animation backend.
     */
    @Override
    public void draw(Canvas canvas) {
    }

    @Override
    public void setAlpha(int alpha) {
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSPARENT;
    }
}
