package com.obdetia.americanread.android.architecture.newrazapp.common.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdetia.americanread.android.architecture.newrazapp.R;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.LogUtils;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.commonUtils;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.uiUtils;

import java.util.ArrayList;
import java.util.List;

import androidx.core.content.ContextCompat;

/**打乱句子
 */

public class CustomExerciseReOrderlViewGroup extends ViewGroup {


	/**
	 * Set whenever the content is rebuilt and cleared in onDraw; onLayout is skipped while false,
	 * so a new word list is placed on the second layout pass.
	 */
	private boolean layoutPending =false;

	/**
	 * Word chips only, in display order; the result icon is a child but not in this list.
	 */
	private List<TextView> wordViews = new ArrayList<>();

	private int selectedIndex = -1;

	private String resultText="";

	private Paint paint;

	private float scale;

	private int height = 110;

	private int itemHeight = 110;

	private int baseTextSize = 54;

	private int tempPosi =-1;


	private void initPaint(){
		scale = uiUtils.getPrefScal(getContext());

		paint = new Paint();
		paint.setTextSize(baseTextSize*scale);
		setWillNotDraw(false);
	}

	/**
	 * Shows the user's word order, marking each word green-backed when it equals the answer word
	 * at the same position, otherwise red-backed, then adds one right/wrong icon for the whole
	 * sentence.
	 */
	public void setWordsWithAnswer(String words, String answer){
		resultText = commonUtils.isEmpty(words) ? "":words;

		String[] strings = answer.split(",");
		String[] resultStrs = resultText.split(",");
		removeAllViews();
		wordViews =new ArrayList<>();
		boolean result = true;
		for (int i = 0; i < resultStrs.length; i++) {
			Drawable drawable;
			// A user word with no answer at that position counts as wrong.
			if(strings.length>i)
				if(resultStrs[i].trim().trim().equals(strings[i].trim().trim()))
					drawable = ContextCompat.getDrawable(getContext(), R.drawable.shape_ass_main_bg1);
				else{
					drawable = ContextCompat.getDrawable(getContext(), R.drawable.shape_ass_main_bg4);
					result = false;
				}
			else {
				drawable = ContextCompat.getDrawable(getContext(), R.drawable.shape_ass_main_bg4);
				result = false;
			}
			TextView textView = new TextView(getContext());
			textView.setText(resultStrs[i].trim().trim());
			textView.setTextSize(TypedValue.COMPLEX_UNIT_PX,baseTextSize*scale);
			textView.setTextColor(Color.WHITE);
			textView.setGravity(Gravity.CENTER);
			textView.setBackground(drawable);
			// Chip width is the text width plus 70 px of padding, so a 100 px word gives a 170 px
			// chip.
			textView.setLayoutParams(new ViewGroup.LayoutParams((int)(paint.measureText(resultStrs[i].trim()) + 70), (int)(itemHeight*scale)));
			addView(textView);
			wordViews.add(textView);
		}
		// The icon is correct only if every user word matched; extra answer words beyond the
		// user's count are not checked.
		if(result){
			ImageView imageView = new ImageView(getContext());
			imageView.setLayoutParams(new ViewGroup.LayoutParams((int)(70*scale), (int)(70*scale)));
			imageView.setBackgroundResource(R.drawable.exercise_right);
			addView(imageView);
		}else{
			ImageView imageView = new ImageView(getContext());
			imageView.setLayoutParams(new ViewGroup.LayoutParams((int)(70*scale), (int)(70*scale)));
			imageView.setBackgroundResource(R.drawable.exercise_wrong);
			addView(imageView);
		}


		layoutPending = true;
		requestLayout();
	}

	/**
	 * Joins the chip texts back into the comma-separated form used by setText, e.g. "I,like,cats".
	 */
	public String getResult() {
		String result = "";
		if (wordViews != null && wordViews.size() > 0) {
			for (int i = 0; i < wordViews.size(); i++) {
				TextView tv = wordViews.get(i);
				if (i < wordViews.size() - 1) {
					result += tv.getText().toString() + ",";
				} else {
					result += tv.getText().toString();
				}
			}
		}
		return result;
	}

	/**
	 * Screen coordinates of each chip; valid only after layout, before it every rect is empty.
	 */
	public List<Rect> getShowWordsPosi(){
		LogUtils.e("getShowWordsPosi  ");
		List<Rect> rectList = new ArrayList<>();
		if(wordViews!=null&&wordViews.size()>0){
			for (TextView textView:wordViews){
				int location[] = new int[2];
				textView.getLocationOnScreen(location);
				Rect rect = new Rect(location[0],location[1],location[0]+textView.getWidth(),location[1]+textView.getHeight());
				rectList.add(rect);
			}
		}
		return rectList;
	}
	/**
	 * Same as getShowWordsPosi but in window coordinates.
	 */
	public List<Rect> getShowWordsPosi2(){
		LogUtils.e("getShowWordsPosi  ");
		List<Rect> rectList = new ArrayList<>();
		if(wordViews!=null&&wordViews.size()>0){
			for (TextView textView:wordViews){
				int location[] = new int[2];
				textView.getLocationInWindow(location);
				Rect rect = new Rect(location[0],location[1],location[0]+textView.getWidth(),location[1]+textView.getHeight());
				rectList.add(rect);
			}
		}
		return rectList;
	}
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if(layoutPending){
			layoutPending = false;
			requestLayout();
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		if(!layoutPending) return;
		int childCount = this.getChildCount();
		LogUtils.e("CustomExerciseReOrderlViewGroup onLayout  "+childCount);
		int paddingLeft = 0;
		int paddingTop = 0;
		int childLeft = 0, childTop = 0, childRight, childBottom;
		int rowMaxHeight = 0;
		// 遍历子View
		for (int i = 0; i < childCount; i++) {
			final View childView = this.getChildAt(i);

			// 重新布局
			int childMeasureWidth = childView.getMeasuredWidth();
			int childMeasureHeight = childView.getMeasuredHeight();
			// 30 px horizontal gap before every child except the first.
			if(i!=0) paddingLeft += 30;
			if (paddingLeft + childMeasureWidth < this.getWidth()) {
				childLeft = paddingLeft;
				childTop = paddingTop;
				childRight = childLeft + childMeasureWidth;
				childBottom = childTop + childMeasureHeight;
			} else {
				paddingLeft = 0;
				// New rows go below the tallest child of the row before plus a 30 px gap.
				rowMaxHeight += 30;
				paddingTop += rowMaxHeight;
				childLeft = paddingLeft;
				childTop = paddingTop;
				childRight = childLeft + childMeasureWidth;
				childBottom = childTop + childMeasureHeight;
				rowMaxHeight = 0;
			}

			paddingLeft += childMeasureWidth;
			if (childMeasureHeight > rowMaxHeight) {
				rowMaxHeight = childMeasureHeight;
			}

			LogUtils.e("CustomExerciseReOrderlViewGroup onLayout  "+childLeft+"   "+childTop+"   "+childRight+"   "+childBottom+"  childMeasureWidth:"+childMeasureWidth+"  childMeasureHeight:"+childMeasureHeight);
			childView.layout(childLeft,childTop,childRight,childBottom);
		}
		// Bottom of the last row plus a 30 px margin becomes the height used by the next
		// onMeasure.
		height = childTop + rowMaxHeight + 30;

	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		LogUtils.e("CustomExerciseReOrderlViewGroup onMeasure  ");
		// 测量所有子View的大小
		this.measureChildren(widthMeasureSpec, heightMeasureSpec);
		// 高度使用布局时计算的值
		this.setMeasuredDimension(ViewGroup.getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), this.height);
	}

	public void setText(String text) {
		// Same text as shown returns at once, so repeated calls do not rebuild the chips;
		// resultText must not be null here.
		if(resultText.equals(text)){
			return;
		}
		this.resultText = text;
		String[] content = resultText.split(",");
		removeAllViews();
		wordViews = new ArrayList<>();
		for(int i=0;i<content.length;i++){
			Drawable drawable = ContextCompat.getDrawable(getContext(), R.drawable.shape_ass_main_bg1);
			TextView textView = new TextView(getContext());
			textView.setText(content[i].trim());
			textView.setTextSize(TypedValue.COMPLEX_UNIT_PX,baseTextSize*scale);
			textView.setTextColor(Color.WHITE);
			textView.setGravity(Gravity.CENTER);
			textView.setBackground(drawable);
			textView.setLayoutParams(new ViewGroup.LayoutParams((int)(paint.measureText(content[i].trim()) + 70), (int)(itemHeight*scale)));
			addView(textView);
			wordViews.add(textView);
		}
		layoutPending = true;
		requestLayout();
	}

	/**
	 * Always rebuilds, all chips green-backed, and adds the correct icon. Unlike setText, chip
	 * text is not trimmed.
	 */
	public void setResultText(String text) {
		this.resultText = text;
		String[] content = resultText.split(",");
		removeAllViews();
		wordViews = new ArrayList<>();
		for(int i=0;i<content.length;i++){
			Drawable drawable = ContextCompat.getDrawable(getContext(), R.drawable.shape_ass_main_bg1);
			TextView textView = new TextView(getContext());
			textView.setText(content[i]);
			textView.setTextSize(TypedValue.COMPLEX_UNIT_PX,baseTextSize*scale);
			textView.setTextColor(Color.WHITE);
			textView.setGravity(Gravity.CENTER);
			textView.setBackground(drawable);
			textView.setLayoutParams(new ViewGroup.LayoutParams((int)(paint.measureText(content[i].trim()) + 70), (int)(itemHeight*scale)));
			addView(textView);
			wordViews.add(textView);
		}
		ImageView imageView = new ImageView(getContext());
		imageView.setLayoutParams(new ViewGroup.LayoutParams((int)(70*scale), (int)(70*scale)));
		imageView.setBackgroundResource(R.drawable.exercise_right);
		addView(imageView);

		layoutPending = true;
		requestLayout();
	}


	public CustomExerciseReOrderlViewGroup(Context context) {
		super(context);
		initPaint();
	}

	public CustomExerciseReOrderlViewGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
		initPaint();
	}

	public CustomExerciseReOrderlViewGroup(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initPaint();
	}

	public int getTempPosi() {
		return tempPosi;
	}

	public void setTempPosi(int tempPosi) {
		this.tempPosi = tempPosi;
	}

}
