/*
 * Marks a word as wrong by drawing two red lines over the text one after the other, advancing them
 * a little on each onDraw. setIfRight(false) resets the progress and derives the geometry from the
 * current width and text size, so the view must already be laid out when it is called. setNewText
 * and setIfRight(true) stop the mark from being drawn.
 */
package com.obdetia.americanread.android.architecture.newrazapp.common.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.obdetia.americanread.android.architecture.newrazapp.common.util.LogUtils;

/**
 * When the word is marked wrong, a red X is drawn over the text, animated by about 9 px per frame
 * every 10 ms. Both constructors create the paint through the constructor that takes attributes.
 */
public class TexeView_JudgeWord extends AppCompatTextView {
	Paint paint;
	float totalWidth, totalHeight;
	float rightStartX,leftStartX;
	float startY;
	float threshold;
	private float progressX1, progressY1,progressX2, progressY2 = 0;
	float stepX = 9, stepY = 2;
	private int strokeWidth = 6;
	private boolean isRight = true;
	
	
	public TexeView_JudgeWord(Context context) {
		this(context, null);
	}
	
	public TexeView_JudgeWord(Context context, AttributeSet atts) {
		super(context, atts);
		paint = new Paint();
		paint.setColor(Color.RED);
		paint.setStrokeWidth(strokeWidth);
		paint.setAntiAlias(true);
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		if (!isRight) {
			// The first line runs down and to the left from 90% of the width until it has moved
			// threshold px across; the second runs down and to the right from 10% and starts only
			// once the first is done.
			if (progressX1 < threshold) {
				progressX1 = progressX1 + stepX;
				progressY1 = progressY1 + stepY;
			}
            canvas.drawLine(rightStartX, startY, rightStartX - progressX1, startY + progressY1, paint);
			if (progressX1 >= threshold){
				progressX2+=stepX;
				progressY2+=stepY;
				canvas.drawLine(leftStartX, startY, leftStartX + progressX2, startY + progressY2, paint);
			}


			if(progressX2<threshold){
                postInvalidateDelayed(10);
			}


		}
	}

	public void setIfRight(boolean ifright){
		LogUtils.e("setIfRight  "+getWidth());
		isRight = ifright;
		if(!isRight){
			progressX1 =0.0f;
			progressY1 =0.0f;
            progressX2 =0.0f;
            progressY2 =0.0f;
			totalWidth =getWidth();
			totalHeight = this.getTextSize();
			// stepY makes each line drop about the text height over the threshold width, plus 0.1.
			// E.g. width 200 and text size 40 give threshold 160 and stepY 9·40/160 + 0.1 = 2.35,
			// so each line takes 18 steps of 9 px and ends about 42 px down.
			stepY = (float)(stepX*totalHeight/(totalWidth*0.8)+0.1);
			LogUtils.e("totalWidth:" + totalWidth + "   totalHeight:" + totalHeight + "   stepY:" + stepY);
			threshold = (float)(totalWidth*0.8);
			rightStartX = (float)(totalWidth*0.9);
            startY = 0;
            leftStartX = (float)(totalWidth*0.1);
			invalidate();
		}
	}
	
	public void setNewText(String txt) {
		isRight = true;
		this.setText(txt);

	}

}
