/*
 * Builds a fill-in exercise from a "$"-separated string: numeric segments become answer boxes
 * inflated from a layout, each with an input text, a correct-answer text and a judge icon, and
 * other segments become plain text labels. Children flow left to right and wrap onto new rows.
 * setText rebuilds the children and sets needLayout, onLayout places the children and computes the
 * group's height, and onDraw then clears the flag and requests another layout so that onMeasure
 * reports that height. The three box lists are index-aligned, with one entry per numeric segment,
 * and setItemText, showResult and getShowWordsPosi all rely on that.
 */
package com.obdetia.americanread.android.architecture.newrazapp.common.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdetia.americanread.android.architecture.newrazapp.R;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.LogUtils;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.commonUtils;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.uiUtils;

import java.util.ArrayList;
import java.util.List;

public class CustomExerciseDragTextViewGroup extends ViewGroup {

	public CustomExerciseDragTextViewGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public CustomExerciseDragTextViewGroup(Context context,AttributeSet attrs,int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public CustomExerciseDragTextViewGroup(Context context) {
		super(context);
		init();
	}

	/**
	 * Last string given to setText; when the same string is passed again, setText returns early
	 * and the children are not rebuilt.
	 */
	private String text = "";
	private float scale;
	private boolean textSet = false;
	/**
	 * Set by setText and cleared in onDraw; onLayout recomputes positions and height only while it
	 * is true.
	 */
	private boolean needLayout = false;

	/**
	 * These lists, like judgeImages and answerIndexes, hold one entry per box in the order the
	 * boxes appear, so index i in each refers to the same box.
	 */
	private List<TextView> inputViews = new ArrayList<TextView>();
	private List<TextView> answerViews = new ArrayList<TextView>();
	private List<ImageView> judgeImages = new ArrayList<ImageView>();
	/**
	 * Height reported by onMeasure; it starts at 100 px and is replaced by the value onLayout
	 * computes.
	 */
	private int height = 100;
	private List<Integer> answerIndexes = new ArrayList<Integer>();
	
	private void init() {
		scale = uiUtils.getPrefScal(getContext());
		// ViewGroup skips onDraw by default; enabling drawing lets onDraw clear needLayout and
		// trigger the second layout pass.
		this.setWillNotDraw(false);
	}

	/**
	 * 显示测验结果
	 * 
	 * @param userAns
	 * @param rightAnswer
	 */
	public void showResult(String userAns, String rightAnswer) {

		// 用户答案为空则赋值为""
		if (commonUtils.isEmpty(userAns)) {
			userAns = "";
		}

		LogUtils.e("setTestResult  userAns:" + userAns + "      rightAnswer:" + rightAnswer);
		// Answers are matched to boxes by position: with userAns "a,b" and rightAnswer "a,c", box
		// 0 shows "a" with the right icon, and box 1 shows "b" with the wrong icon and "c" in its
		// answer text.
		String[] userAnswers = userAns.split(",");
		String[] rightAnsArr = rightAnswer.split(",");

		if (inputViews != null && inputViews.size() > 0) {
			for (int index = 0; index < inputViews.size(); index++) {

				String userAnswerTemp = "";
				// A box beyond the end of either array gets "", so a short answer string still
				// marks every box.
				if (userAnswers.length - 1 >= index)
					userAnswerTemp = userAnswers[index];
				String rightAnswerTemp = "";
				if (rightAnsArr.length - 1 >= index)
					rightAnswerTemp = rightAnsArr[index];

				// 设置文本
				setItemText(userAnswerTemp, index);

				// 用户答案和正确答案是否相等
				boolean isEqual = false;
				// Two empty answers never count as equal, so an unanswered box is always marked
				// wrong.
				if (!commonUtils.isEmpty(userAnswerTemp) && !commonUtils.isEmpty(rightAnswerTemp) && userAnswerTemp.equals(rightAnswerTemp))
					isEqual = true;

				if (isEqual) {
					answerViews.get(index).setVisibility(View.INVISIBLE);
					judgeImages.get(index).setBackgroundResource(R.drawable.exercise_right);
				} else {
					answerViews.get(index).setVisibility(View.VISIBLE);
					answerViews.get(index).setText(rightAnswerTemp);
					judgeImages.get(index).setBackgroundResource(R.drawable.exercise_wrong);
				}

				judgeImages.get(index).setVisibility(View.VISIBLE);
			}
		}

	}

	/**
	 * Sets the text of box index, which must be below the box count, then returns the non-empty
	 * texts of all boxes in box order; with no boxes, nothing is set and an empty list is
	 * returned.
	 */
	public List<String> setItemText(String itemText, int index) {

		LogUtils.e("setTextItem   " + itemText);
		List<String> result = new ArrayList<String>();

		if (inputViews != null && inputViews.size() > 0) {
			inputViews.get(index).setText(itemText);
			for (TextView tv : inputViews) {
				if (tv.getText() != null && !commonUtils.isEmpty(tv.getText().toString()))
					result.add(tv.getText().toString());
			}

		}

		return result;

	}

	/**
	 * 获取输入框在屏幕上的位置
	 */
	public List<Rect> getShowWordsPosi() {
		LogUtils.e("getShowWordsPosi  ");
		List<Rect> result = new ArrayList<Rect>();
		if (inputViews != null && inputViews.size() > 0) {
			for (TextView tv : inputViews) {
				int[] position = new int[2];
				// Rects are in screen coordinates and use each box's current size, so they only
				// mean something after layout has run.
				tv.getLocationOnScreen(position);
				Rect r = new Rect(position[0], position[1], position[0] + tv.getWidth(), position[1] + tv.getHeight());
				result.add(r);
			}
		}
		return result;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		LogUtils.e("CustomExerciseDragTextViewGroup  onDraw  ");

		// The first pass measured with the old height, so this extra request lets onMeasure pick
		// up the height just computed in onLayout; by then the flag is false, so positions are not
		// recomputed.
		if (this.needLayout) {
			this.needLayout = false;
			requestLayout();
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {

		LogUtils.e("CustomExerciseDragTextViewGroup onLayout  ");
		if (this.needLayout) {
			
			height = 100;

			// Children are separated by 20*scale horizontally, and each new row starts 30*scale
			// below the tallest child of the row before. With scale 1, a width of 1000 and child
			// widths 300, 400 and 500, the second child spans 320–720; the third would end at
			// 1240, so it moves to a new row at left 0.
			int childCount = this.getChildCount();// 子view
			int left = 0;
			int top = 0;

			int right = 0;
			int bottom = b;
			boolean line = false;
			int linemaxheight = 0;
			for (int index = 0; index < childCount; index++) {

				View child = getChildAt(index);

				String childText = "";
				// Only direct TextView children are checked, and the boxes are LinearLayouts. The
				// text is read before the "##" marker is removed, so the marker can still force a
				// break while the label is shown without it.
				if (child instanceof TextView) {
					childText = ((TextView) child).getText().toString();
					((TextView) child).setText(childText.replace("##", ""));
				}

				int childMeasureWidth = child.getMeasuredWidth();
				int childMeasureHeight = child.getMeasuredHeight();

				// 第一个子view不用设置左边界偏移
				if (index != 0) {
					left = left + (int) (20 * scale);
				}

				 // A label whose text ended with "##" came before a line break in the source, so
				 // the next child always starts a new row.
				 if (line) {// 上一个文本以"##"结尾，强制换行
				 top = top + linemaxheight + (int) (30 * scale);
				 left = 0;
				 right = childMeasureWidth;
				 bottom = top + childMeasureHeight;
				 linemaxheight = childMeasureHeight;
				 line = false;
				 LogUtils.e("换行1");
				 } else if (left + childMeasureWidth < getWidth()) {// 组装左右边界不大于父view宽
					
				 right = left + childMeasureWidth;
				 bottom = top + childMeasureHeight;
				 } else {// 换行
						LogUtils.e("换行2");
					 top = top + linemaxheight + (int) (30 * scale);
					 left = 0;
					 right = childMeasureWidth;
					 bottom = top + childMeasureHeight;
					 linemaxheight = 0;
				 }
							 
				 line = childText.endsWith("##");
				
				// 记录当前行的最大高度
				if (childMeasureHeight > linemaxheight) {
					linemaxheight = childMeasureHeight;
				}
				
				LogUtils.e("CustomExerciseDragTextViewGroup onLayout  " + left + "   " + top + "   " + right + "   " + bottom + "  childMeasureWidth:" + childMeasureWidth + "  childMeasureHeight:" + childMeasureHeight + "     " + childText);
				child.layout(left, top, right, bottom);
				left = left + childMeasureWidth;

			}

			// The height is the bottom of the last child placed plus 80*scale; with no children,
			// bottom keeps the value b.
			height = bottom + (int) (80 * scale);
		}
		
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		LogUtils.e("CustomExerciseDragTextViewGroup onMeasure  ");
		// Children are measured with the group's own specs; the group's height ignores the spec
		// and uses the value from the last layout.
		this.measureChildren(widthMeasureSpec, heightMeasureSpec);
		// 高度使用布局时计算出的值
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), height);
	}

	/**
	 * 设置字符串
	 * 
	 * @param str
	 */
	public void setText(String str) {
		// 去除重复
		LogUtils.e("CustomExerciseDragTextViewGroup  setText  " + str);
		if (this.text.equals(str)) {
			return;
		}

		this.text = str;
		// "$" is escaped because split takes a regular expression.
		String[] strings = str.split("\\$");

		// The old children and all four lists are replaced together, so the lists stay aligned
		// with the new boxes.
		removeAllViews();
		inputViews = new ArrayList<TextView>();
		answerViews = new ArrayList<TextView>();
		judgeImages = new ArrayList<ImageView>();
		answerIndexes = new ArrayList<Integer>();

		// 布局
		for (int i = 0; i < strings.length; i++) {
			String txt = strings[i];

			// A numeric segment marks a box; its number is kept in answerIndexes in box order.
			if (commonUtils.isNumeric(txt)) {
				LinearLayout llyItem;
				TextView tvRight, tvInput;
				ImageView ivJudge;
				RelativeLayout rlyItem;

				LayoutInflater inflater = LayoutInflater.from(this.getContext());
				// Each box is 460×160 scaled overall, with a 460×110 input area, a 70×70 judge
				// icon and 48*scale text.
				llyItem = (LinearLayout) inflater.inflate(R.layout.exercise_drag_item, null);

				int width = (int) (460 * scale);
				int height = (int) (160 * scale);
				llyItem.setLayoutParams(new ViewGroup.LayoutParams(width, height));

				tvRight = (TextView) llyItem.findViewById(R.id.tvRight);
				rlyItem = (RelativeLayout) llyItem.findViewById(R.id.rlyItem);
				tvInput = (TextView) llyItem.findViewById(R.id.tvInput);
				ivJudge = (ImageView) llyItem.findViewById(R.id.ivJudge);

				int itemWidth = (int) (460 * scale);
				int itemHeight = (int) (110 * scale);
				rlyItem.setLayoutParams(new LinearLayout.LayoutParams(itemWidth, itemHeight));
				tvInput.setLayoutParams(new RelativeLayout.LayoutParams(itemWidth, itemHeight));

				RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) ivJudge.getLayoutParams();
				lp.width = (int) (70 * scale);
				lp.height = (int) (70 * scale);
				ivJudge.setLayoutParams(lp);

				tvRight.setTextSize(TypedValue.COMPLEX_UNIT_PX, 48 * scale);
				tvInput.setTextSize(TypedValue.COMPLEX_UNIT_PX, 48 * scale);

				addView(llyItem);
				inputViews.add(tvInput);
				answerViews.add(tvRight);
				judgeImages.add(ivJudge);
				answerIndexes.add(Integer.valueOf(txt));
			} else {

				String[] allText;

				if (strings[i].contains("\r\n")) {
					// Each line break becomes "##&&" before the split on "&&", so every piece but
					// the last ends with "##": "one\r\ntwo" gives "one##" and "two", and onLayout
					// starts "two" on a new row.
					strings[i] = strings[i].replace("\r\n", "##&&");
					allText = strings[i].split("&&");
				} else {
					allText = new String[] { strings[i] };
				}

				for (String str2 : allText) {
					TextView tv = new TextView(getContext());
					tv.setText(str2);
					tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, 48 * scale);
					tv.setTextColor(0xFFA13C35);
					tv.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
					tv.setLayoutParams(new ViewGroup.LayoutParams(LayoutParams.WRAP_CONTENT, (int) (160 * scale)));
					tv.setPadding(0, (int) (50 * scale), 0, 0);
					addView(tv);
				}
			}
		}
		// needLayout is set before the layout request, so the next onLayout computes positions and
		// height.
		needLayout = true;
		requestLayout();
	}

}
