/*
 * An EditText that, after setBottomLines, draws a red underline for each character of the stored
 * string beneath its normal text, with the segments placed end to end from x = 0.
 */
package com.obdetia.americanread.android.architecture.newrazapp.common.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.EditText;

import com.obdetia.americanread.android.architecture.newrazapp.common.util.LogUtils;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.commonUtils;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.uiUtils;

import java.util.Arrays;

public class CustomExerciseFillEditTexte extends EditText {

	public CustomExerciseFillEditTexte(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public CustomExerciseFillEditTexte(Context context, AttributeSet attrs,int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public CustomExerciseFillEditTexte(Context context) {
		super(context);
		init();
	}
	
	private String bottomLines = "";
	private Paint linePaint;
	private boolean hasLines = false;
	private float scale;
	private int wordWidth;
	private int lineY;
	private float[] linePoints;
	
	private void init() {
		LogUtils.e("CustomExerciseFillEditTexte init");
		scale = uiUtils.getPrefScal(getContext());
		linePaint = new Paint();
		linePaint.setTextSize(55 * scale);
		linePaint.setColor(Color.parseColor("#c31c35"));
		linePaint.setAntiAlias(true);
		linePaint.setStrokeWidth(6 * scale);
		linePaint.setStrokeCap(Paint.Cap.ROUND);
		// Every underline is as wide as "W" at 55*scale, whatever the characters in bottomLines
		// are.
		wordWidth = (int) linePaint.measureText("W");
		// Lines are drawn at lineY - 6*scale, which is 94*scale from the top of the view.
		lineY = (int) (100*scale);
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		LogUtils.e("CustomExerciseFillEditTexte onDraw  "+getInputType());
		super.onDraw(canvas);
		if (!commonUtils.isEmpty(bottomLines)) {
			hasLines = false;
			
			LogUtils.e("CustomExerciseFillEditTexte  onDraw  "+bottomLines+"    wordWidth:"+wordWidth+"     width:" + getWidth()+"   heigth:"+getHeight());
			
				// 每个字符绘制一条宽度为"W"的下划线
				linePoints = new float[bottomLines.length()*4];
				// drawLines reads four floats per segment; for "abc" the segments are 0–W, W–2W
				// and 2W–3W, all at the same y.
				for (int i = 0; i < bottomLines.length(); i++) {
					linePoints[i*4] = wordWidth*i;
					linePoints[i*4+1] = lineY-6*scale;
					linePoints[i*4+2] = linePoints[i*4]+wordWidth;
					linePoints[i*4+3] = lineY-6*scale;
				}
				LogUtils.e("CustomExerciseFillEditTexte onDraw posLine:" + Arrays.toString(linePoints));
				canvas.drawLines(linePoints, linePaint);
		}
		LogUtils.e("CustomExerciseFillEditTexte onDraw  " + getWidth()+"      "+getHeight());
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		LogUtils.e("CustomExerciseFillEditTexte onLayout");
		
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		LogUtils.e("CustomExerciseFillEditTexte onMeasure");
	}
	
	/**
	 * 设置需要绘制下划线的字符串，每个字符对应一条下划线
	 * 
	 * @param lines
	 */
	public void setBottomLines(String lines) {
		LogUtils.e("CustomExerciseFillEditTexte setBottomLines:" + lines);
		// Null or empty input is ignored and the previous lines stay; otherwise the new string is
		// used on the next onDraw.
		if (!commonUtils.isEmpty(lines)) {
			hasLines = true;
			this.bottomLines = lines;
			this.requestLayout();
		}
	}

}
