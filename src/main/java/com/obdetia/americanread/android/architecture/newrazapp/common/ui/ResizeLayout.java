/*
 * A LinearLayout that passes every onSizeChanged, after the base handling, to whichever single
 * listener was set last, and catches and ignores errors from the base measure pass.
 */
package com.obdetia.americanread.android.architecture.newrazapp.common.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * 尺寸变化时通知监听者的布局
 */
public class ResizeLayout extends LinearLayout {

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The catch keeps any exception raised while measuring the children from leaving this
        // view's measure pass.
        try {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } catch (Exception e) {

        }
    }

    private SizeChangedListener sizeListener;

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (sizeListener != null) {
            sizeListener.onResized(w, h, oldw, oldh);
        }
    }

    /**
     * Only this constructor exists, so any code creating the view must pass an AttributeSet, as
     * layout inflation does.
     */
    public ResizeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    // 设置大小改变的监听
    public void setOnSizeChangedListener(SizeChangedListener listener) {
        this.sizeListener = listener;
    }

    public interface SizeChangedListener {
        void onResized(int w, int h, int oldw, int oldh);
    }

}
