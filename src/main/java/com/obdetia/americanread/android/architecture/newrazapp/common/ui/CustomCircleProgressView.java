/*
 * Draws a ring whose stroke width and inset follow the view's size, with a coloured arc
 * proportional to progress. Progress changes only through animateProgress. That method runs a
 * ValueAnimator from 0 to the clamped target, stores each value, tells the listener and redraws.
 * release stops the animator and drops the listener.
 */
package com.obdetia.americanread.android.architecture.newrazapp.common.ui;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Ring progress: a coloured arc of the percentage over a grey ring; it can animate to a target
 * percentage and reports the current value at each step.
 */
public class CustomCircleProgressView extends View {

    public interface OnAnimProgressListener {
        void onProgress(int percent);
    }

    private final Paint backPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    /**
     * Always in 0..100 because the animator target is clamped; it starts at 0, and that draws no
     * arc.
     */
    private int progress;
    private ValueAnimator animator;
    private OnAnimProgressListener listener;

    public CustomCircleProgressView(Context context) {
        this(context, null);
    }

    public CustomCircleProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        backPaint.setStyle(Paint.Style.STROKE);
        backPaint.setColor(Color.parseColor("#FFE0E0E0"));
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        progressPaint.setColor(Color.parseColor("#FFFF9800"));
    }

    public void setOnAnimProgressListener(OnAnimProgressListener listener) {
        this.listener = listener;
    }

    public int getProgress() {
        return progress;
    }

    /** Animates the arc from 0 to percent (0-100) over duration ms. */
    public void animateProgress(int percent, long duration) {
        // Cancels a running animation so two animators don't fight over progress.
        if (animator != null) {
            animator.cancel();
        }
        // Clamps the target and always restarts from 0; for example, 150 animates to 100 and -5
        // stays at 0.
        animator = ValueAnimator.ofInt(0, Math.max(0, Math.min(100, percent)));
        animator.setDuration(duration);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Runs on the animator's thread, the main thread when started there, once per
                // frame, so the listener sees every intermediate value.
                progress = (Integer) animation.getAnimatedValue();
                if (listener != null) {
                    listener.onProgress(progress);
                }
                invalidate();
            }
        });
        animator.start();
    }

    /**
     * Stops callbacks to a listener that may belong to a finished screen; a later animateProgress
     * still works but reports to no one.
     */
    public void release() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        listener = null;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // A tenth of the shorter side; a 200×100 view gets a 10 px stroke.
        float stroke = Math.min(getWidth(), getHeight()) / 10f;
        backPaint.setStrokeWidth(stroke);
        progressPaint.setStrokeWidth(stroke);
        // Insets the oval by a full stroke so the arc, which is centred on the oval's edge, is not
        // clipped.
        oval.set(stroke, stroke, getWidth() - stroke, getHeight() - stroke);
        canvas.drawArc(oval, 0, 360, false, backPaint);
        // Starts at the top (-90°) and sweeps clockwise; progress 25 sweeps 90°.
        canvas.drawArc(oval, -90, 360f * progress / 100f, false, progressPaint);
    }
}
