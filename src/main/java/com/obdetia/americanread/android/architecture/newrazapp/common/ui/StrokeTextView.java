/*
 * Draws text with an outline by keeping a second, detached TextView whose paint strokes the glyphs
 * 10 px wide in the toumindu5 colour at a size 5 px larger than this view's text, and drawing it
 * over this view's own text. Because the second view has no parent, this view drives it by hand.
 * onMeasure copies the text and size across and measures the shadow with the same specs, onLayout
 * gives it the same bounds, and onDraw paints it onto this view's canvas.
 */
package com.obdetia.americanread.android.architecture.newrazapp.common.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obdetia.americanread.android.architecture.newrazapp.R;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.LogUtils;

public class StrokeTextView extends TextView {

    private TextView shadowView = null;// 文字的阴影

    public StrokeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Built from the same attributes, so it starts with the text and styling given in XML.
        this.shadowView = new TextView(context, attrs);
        initShadow();
    }

    public StrokeTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.shadowView = new TextView(context, attrs, defStyle);
        initShadow();
    }

    public StrokeTextView(Context context) {
        super(context);
        this.shadowView = new TextView(context);
        initShadow();
    }

    /**
     * 初始化描边文字的画笔宽度、样式、大小、颜色和对齐方式
     */
    public void initShadow() {
        TextPaint tp = shadowView.getPaint();
        tp.setStrokeWidth(10);
        tp.setStyle(Paint.Style.STROKE);// 空心
        // getTextSize returns pixels, so 40 px text gets a 45 px outline.
        shadowView.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.getTextSize() + 5);
        shadowView.setTextColor(getResources().getColor(R.color.toumindu5));
        shadowView.setGravity(this.getGravity());
    }

    /**
     * 先绘制自身文字，再绘制描边文字
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        shadowView.draw(canvas);
    }

    /**
     * 设置阴影文字在布局的子View中的位置放置属性
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right,
                            int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // layout gives the shadow this view's width and height, which its text layout uses when it
        // is drawn.
        shadowView.layout(left, top, right, bottom);
    }

    /**
     * 测量时同步描边文字的内容和大小，再测量描边文字
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        CharSequence t = shadowView.getText();
        // Text and size are copied only when the shadow's text differs from this view's, so a size
        // change with unchanged text leaves the outline at its earlier size.
        if (null == t || !t.equals(this.getText())) {// text控件文字内容发生变化.
            LogUtils.e("onDraw  setText " + this.getText());
            shadowView.setText(this.getText());
            shadowView.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.getTextSize() + 5);// 比本身字号大5px
            postInvalidate();// 刷新
        }
        // Measured on every pass with the same specs, so the shadow wraps its text at the same
        // width.
        shadowView.measure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * 尺寸变化时重绘
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        invalidate();
    }

    /**
     * 当文字内容改变时
     */
    @Override
    protected void onTextChanged(CharSequence text, int start,
                                 int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        invalidate();
    }

    /**
     * 布局参数同步给描边文字
     */
    @Override
    public void setLayoutParams(ViewGroup.LayoutParams params) {
        super.setLayoutParams(params);
        shadowView.setLayoutParams(params);
    }

    /**
     * 设置文字大小的时候也手动触发重绘
     */
    @Override
    public void setTextSize(float size) {
        super.setTextSize(size);
        invalidate();
    }

    @Override
    public void setTextSize(int unit, float size) {
        super.setTextSize(unit, size);
        invalidate();
    }
}
