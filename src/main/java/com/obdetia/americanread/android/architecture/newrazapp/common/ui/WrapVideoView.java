/*
 * Replaces VideoView's measuring with the plain default, so each side takes the size its measure
 * spec offers.
 */
package com.obdetia.americanread.android.architecture.newrazapp.common.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

/**
 * A VideoView that fills the space its parent gives it instead of keeping the video's aspect.
 */
public class WrapVideoView extends VideoView {

    public WrapVideoView(Context context) {
        super(context);
    }

    public WrapVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WrapVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // getDefaultSize with a zero minimum returns the spec's size for EXACTLY and AT_MOST, so
        // even wrap_content fills the space offered; an UNSPECIFIED spec gives 0.
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));
    }
}
