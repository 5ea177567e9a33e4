/*
 * Shows a set of word chips from a "|"-separated string and reports where each chip sits. setText
 * builds one white-text TextView per trimmed word, sized from the word's measured width, and sets
 * needLayout. onLayout flows the chips, centers them when they fit on one row and stores the
 * resulting height; onDraw then clears the flag and requests another layout so that onMeasure can
 * report that height. Selection state is kept on the chips themselves through selectWord and
 * setSelectedWords.
 */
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
import android.widget.TextView;

import com.obdetia.americanread.android.architecture.newrazapp.R;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.LogUtils;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.commonUtils;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.uiUtils;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

public class CustomExerciseDragWordslViewGroup extends ViewGroup {

	public CustomExerciseDragWordslViewGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private int height = 100;
	/**
	 * Unscaled chip height; setText multiplies it by scale.
	 */
	private int itemHeight = 110;
	private String text = "";
	private float scale;
	private boolean needLayout = false;
	private List<TextView> wordViews = new ArrayList<TextView>();
	private Paint paint;
	/**
	 * Last non-empty list given to setSelectedWords, reused when it is later called with null or
	 * an empty list.
	 */
	private List<String> selectedWords = new ArrayList<String>();

	public CustomExerciseDragWordslViewGroup(Context context,AttributeSet attrs,int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public CustomExerciseDragWordslViewGroup(Context context) {
		super(context);
		init();
		
	}
	private void init(){
		scale=uiUtils.getPrefScal(getContext());
		
		paint = new Paint();
		// Same size as the chip text, so measureText in setText matches the width of the word as
		// drawn.
		paint.setTextSize(48 * scale);
	
		this.setWillNotDraw(false);
	}
	
	/**
	 * index must be below the chip count; the chip is marked selected and its text is returned, or
	 * "" when there are no chips.
	 */
	public String selectWord(int index){
		
		if (wordViews != null && wordViews.size() > 0) {
			TextView tv = wordViews.get(index);
			tv.setSelected(true);
			return tv.getText().toString();
		}
		
		return "";
		
	}
	
	public void setSelectedWords(List<String> words){
		
		if (wordViews != null && wordViews.size() > 0) {
			if(words!=null&&words.size()>0){
				// The caller's list is kept by reference, not copied.
				selectedWords = words;
			}else{
				words = selectedWords;
			}
			
			for (TextView tv : wordViews) {
				// A chip is selected only when its non-empty text is in the list, so all chips
				// sharing a listed word are selected together.
				if(!commonUtils.isEmpty(tv.getText().toString())&&words.contains(tv.getText().toString())){
					tv.setSelected(true);
				}else{
					tv.setSelected(false);
				}
				
			}
		}
		
	}
	
	/**获取单词框在屏幕上的位置
	 * 
	 */
	public List<Rect> getShowWordsPosi(){
		LogUtils.e("getShowWordsPosi  ");
		List<Rect> result = new ArrayList<Rect>();
		if (wordViews != null && wordViews.size() > 0) {
			for (TextView tv : wordViews) {
				int[] position = new int[2];
				tv.getLocationOnScreen(position);
				Rect r = new Rect(position[0], position[1], position[0]+tv.getWidth(), position[1]+tv.getHeight());
				result.add(r);
			}
		}
		return result;
	}
	
	/**获取单词框在窗口中的位置
	 * 
	 */
	public List<Rect> getShowWordsPosi2(){
		LogUtils.e("getShowWordsPosi  ");
		List<Rect> result = new ArrayList<Rect>();
		if (wordViews != null && wordViews.size() > 0) {
			for (TextView tv : wordViews) {
				int[] position = new int[2];
				// Same rects as getShowWordsPosi, but relative to the window rather than the
				// screen.
				tv.getLocationInWindow(position);
				Rect r = new Rect(position[0], position[1], position[0]+tv.getWidth(), position[1]+tv.getHeight());
				result.add(r);
			}
		}
		return result;
	}
	

	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		
		// The flag is cleared before the requested pass runs, so that pass only re-measures with
		// the stored height and does not recompute positions.
		if(this.needLayout){
			this.requestLayout();
			this.needLayout = false;
		}
		LogUtils.e("CustomExerciseDragWordslViewGroup  onDraw");
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		LogUtils.e("CustomExerciseDragWordslViewGroup onLayout   ");
		if(this.needLayout){
			height = 100;
			
			// The first loop only records each chip's rect; chips are placed afterwards, once it
			// is known whether any row wrapped.
			List<Rect> lines = new ArrayList<Rect>();
			int childCount = this.getChildCount();//子view
			int left = 0;
			int top = 0;
			
			int right = 0;
			int bottom = b;
			boolean lineChange = false;
			int linemaxheight = 0;
			for(int index=0; index<childCount; index++){
				
				View child = getChildAt(index);
				int childMeasureWidth = child.getMeasuredWidth();
				int childMeasureHeight = child.getMeasuredHeight();
				
				//第一个子view不用设置左边界偏移
				if(index != 0)
				{
					// The gaps between chips and between rows are 30 px and are not scaled.
					left = left + 30;
				}
				
				if ((left + childMeasureWidth) < getWidth()){// 组装左右边界不大于父view宽
					right = left + childMeasureWidth;
					bottom = top + childMeasureHeight;
				} else {//换行
					// A single wrap anywhere turns off centering for every row.
					lineChange = true;
					top = top + linemaxheight + 30;
					left = 0;
					right = childMeasureWidth;
					bottom = top + childMeasureHeight;
					linemaxheight = 0;
				}
				//记录当前行的最大高度
				if(childMeasureHeight > linemaxheight)
					linemaxheight = childMeasureHeight;
				lines.add(new Rect(left,top,right,bottom));
				
				LogUtils.e("CustomExerciseDragWordslViewGroup onLayout  "+getWidth()+"   "+left+"   "+top+"   "+right+"   "+bottom+"  childMeasureWidth:"+childMeasureWidth+"  childMeasureHeight:"+childMeasureHeight);
				left = left + childMeasureWidth;
			}
			
			if(lineChange){
				for(int index=0; index<lines.size(); index++){
					View child = getChildAt(index);
					Rect rect = lines.get(index);
					child.layout(rect.left, rect.top, rect.right, rect.bottom);
				}
			}else{
				// 只有一行时水平居中
				Rect endrect = lines.get(lines.size()-1);
				// With a width of 1000 and chips 200 and 300 wide, the rects are 0–200 and
				// 230–530; padding is (1000-530)/2 = 235, so the chips end up at 235–435 and
				// 465–765.
				if(getWidth()>endrect.right){
					int padding = (getWidth()-endrect.right)/2;
					for(int index=0; index<lines.size(); index++){
						View child = getChildAt(index);
						Rect rect = lines.get(index);
						child.layout(rect.left+padding, rect.top, rect.right+padding, rect.bottom);
					}
				}else{
					for(int index=0; index<lines.size(); index++){
						View child = getChildAt(index);
						Rect rect = lines.get(index);
						child.layout(rect.left, rect.top, rect.right, rect.bottom);
					}
				}
			}
			
			// The height is the last chip's bottom plus 30 px.
			bottom = bottom+30;
			
			height = bottom;
			
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		LogUtils.e("CustomExerciseDragWordslViewGroup onMeasure  ");
		this.measureChildren(widthMeasureSpec, heightMeasureSpec);
		//高度使用布局时计算出的值
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), height);  
		
	}
	
	public void setText(String str) {
		//去除重复
		if (this.text.equals(str)){
			return;
		}
		
		this.text = str;
		// "|" is escaped because split takes a regular expression.
		String[] strings = str.split("\\|");
		
		removeAllViews();
		wordViews = new ArrayList<TextView>();
		
		//布局
		for (int i = 0; i < strings.length; i++) {
			
			Drawable drawable = ContextCompat.getDrawable(getContext(), R.drawable.xml_select_exs_worditem);
			TextView child = new TextView(getContext());
			child.setText(strings[i].trim());
			child.setTextSize(TypedValue.COMPLEX_UNIT_PX,48*scale);
			child.setTextColor(Color.WHITE);
			child.setGravity(Gravity.CENTER);
			child.setBackground(drawable);
			// The width is the trimmed word's text width plus 70 px for the background.
			child.setLayoutParams(new ViewGroup.LayoutParams((int) (paint.measureText(strings[i].trim()) + 70), (int) (itemHeight * scale)));
			addView(child);
			
			wordViews.add(child);
		}
		
		this.needLayout = true;
		requestLayout();
	}

	

}
