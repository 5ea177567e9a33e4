/*
 * A TextView that shrinks its font after each draw until the text's width fits inside the view's
 * width, less padding and a 10 px margin. onDraw first draws at the current size and then calls
 * refitText. refitText copies the view's paint, measures the text, lowers the size one pixel at a
 * time and applies the result in pixels.
 */
package com.obdetia.americanread.android.architecture.newrazapp.common.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

import com.obdetia.americanread.android.architecture.newrazapp.common.util.LogUtils;

public class AutoFitTextView extends TextView {

    private Paint paint;
    private float storedTextSize;
    private float textSize;

    public AutoFitTextView(Context context) {
        super(context);
        // Both constructors switch the view to a software layer before any drawing.
        setLayerType(LAYER_TYPE_SOFTWARE,null);
    }

    public AutoFitTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayerType(LAYER_TYPE_SOFTWARE,null);
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        super.setText(text, type);
    }

    private void refitText(String text, int textViewWidth) {
        if (text!=null && textViewWidth > 0) {
            this.paint = new Paint();
            this.paint.set(this.getPaint());
            // Uses the view's current width rather than textViewWidth: a width of 300 with 10 px
            // padding on each side gives 270.
            int availableTextViewWidth = (int) ((float)(this.getWidth() - this.getPaddingLeft() - this.getPaddingRight())-10);
            float[] textCharacterWidth = new float[text.length()];
            Rect r = new Rect();
            this.paint.getTextBounds(text, 0, text.length(), r);
            // This first width comes from the text bounds; later passes sum each character's
            // advance, rounded up.
            int textWidth = r.width();
            // 控件原有字体大小
            this.textSize = getTextSize();
            // 文字宽度 > 控件宽度 且 字体大小系数>0
            LogUtils.e("AutoFitTextView refitText   "+getText().toString() + "    textWidth :" + textWidth + "     availableTextViewWidth:" + availableTextViewWidth + "   mTextSize:"+textSize);
            // Shrinks one pixel per pass. Text 320 px wide at size 40 against 270 px stops at the
            // first size whose summed width is 270 or less, or at 0.
            while (textWidth > availableTextViewWidth && textSize > 0) {
                textSize -= 1;
                // 调小一级字体
                this.paint.setTextSize(textSize);
                this.paint.getTextWidths(text, textCharacterWidth);
                textWidth = 0;
                for (int i = 0; i < text.length(); i++) {
                    textWidth += Math.ceil(textCharacterWidth[i]);
                }
            }

            LogUtils.e("AutoFitTextView refitText   "+getText().toString() + "    textWidth :" + textWidth + "     availableTextViewWidth:" + availableTextViewWidth + "   mTextSize:"+textSize);

            // The two-argument overload sets pixels directly and does not pass through the
            // setTextSize override below.
            this.setTextSize(TypedValue.COMPLEX_UNIT_PX,  textSize);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        LogUtils.e("AutoFitTextView onDraw   "+getText().toString());
        refitText(getText().toString(), this.getWidth());
    }

    @Override
    public void setTextSize(float size) {
        super.setTextSize(size);
        this.storedTextSize = size;
    }

}
