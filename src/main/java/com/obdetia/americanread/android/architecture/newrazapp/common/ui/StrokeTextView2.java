/*
 * Draws outlined text by running TextView's own onDraw twice per frame on the same TextPaint. The
 * first pass uses the stroke colour, a 5 px width and fake bold; the second uses the fill colour
 * with no stroke width, so the fill sits inside a border. Both colours come from the
 * StrokeTextView2 styled attributes at indexes 0 and 1, defaulting to -1, which as an ARGB int is
 * opaque white.
 */
package com.obdetia.americanread.android.architecture.newrazapp.common.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.widget.TextView;

import com.obdetia.americanread.android.architecture.newrazapp.R;

public class StrokeTextView2 extends TextView {

    private Paint strokePaint;// 画笔
    private boolean strokeEnabled = true;
    private float originalTextSize;// 字体原始大小
    /**
     * Initialized after the TextView constructor has run, so this is the same paint TextView draws
     * with, and changing it changes what super.onDraw renders.
     */
    TextPaint textPaint = getPaint();
    int fillColor;
    int strokeColor;

    public StrokeTextView2(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.StrokeTextView2);
        fillColor = a.getColor(0, -1);
        strokeColor = a.getColor(1, -1);
        initPaint();
    }

    private void initPaint() {
        strokePaint = new Paint();
        strokePaint.set(getPaint());
        originalTextSize = getTextSize();
    }

    private  void setTextColorUseReflection(int color) {
        // A color filter is set as well as the paint color, because TextView resets the paint color
        // from its own color during onDraw; setTextColor there would ask for a redraw every frame.
        textPaint.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC));
        textPaint.setColor(color);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (strokeEnabled) {
            setTextColorUseReflection(strokeColor);
            textPaint.setStrokeWidth(5);
            textPaint.setStyle(Paint.Style.FILL_AND_STROKE);
            textPaint.setFakeBoldText(true);
            super.onDraw(canvas);
            // The fill pass undoes bold and stroke width; the paint keeps the fill colour filter
            // afterwards, and the next frame's stroke pass sets its own colour again first.
            setTextColorUseReflection(fillColor);
            textPaint.setStrokeWidth(0);
            textPaint.setStyle(Paint.Style.FILL_AND_STROKE);
            textPaint.setFakeBoldText(false);
        }
        super.onDraw(canvas);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }

    @Override
    protected void onTextChanged(final CharSequence text, final int start,
                                 final int lengthBefore, final int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
    }
}
