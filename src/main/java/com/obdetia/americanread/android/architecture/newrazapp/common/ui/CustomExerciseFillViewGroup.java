package com.obdetia.americanread.android.architecture.newrazapp.common.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdetia.americanread.android.architecture.newrazapp.R;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.LogUtils;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.commonUtils;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.uiUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Flow layout for a fill-in-the-blank sentence: each "____" in the text becomes an editable blank
 * sized to its answer, the words between become one TextView each, and a hidden correct-answer
 * line is appended last.
 */
public class CustomExerciseFillViewGroup extends ViewGroup {

	private List<EditText> editTexts;
	private List<ImageView> resultIcons;

	/**
	 * Set by setExerciseText and cleared in onDraw; onLayout does nothing while it is false, so
	 * children keep their last positions until new content arrives.
	 */
	private boolean layoutPending = false;

	private String text = "";

	private View.OnFocusChangeListener focusChangeListener;
	private TextWatcher textWatcher;

	private Paint paint;

	private float scale;

	/**
	 * Height reported by onMeasure, written by onLayout; a new layout is measured with the height
	 * from the previous pass, which is why onDraw requests a second layout.
	 */
	private int height = 100;

	private TextView correctAnswerView;

	private void initPaint() {
		editTexts = new ArrayList<>();
		resultIcons = new ArrayList<>();
		scale = uiUtils.getPrefScal(getContext());
		paint = new Paint();
		paint.setTextSize(scale * 55);
		paint.setStyle(Paint.Style.FILL_AND_STROKE);
		paint.setTypeface(Typeface.DEFAULT_BOLD);
		paint.setColor(Color.BLACK);
		paint.setAntiAlias(true);
		setWillNotDraw(false);
	}

	//设置控件监听事件
	public void setListeners(View.OnFocusChangeListener focusListener, TextWatcher watcher, boolean isadd) {
		this.focusChangeListener = focusListener;
		this.textWatcher = watcher;

		if (editTexts != null && editTexts.size() > 0) {
			for (EditText editText : editTexts) {
				if (isadd) {
					editText.setOnFocusChangeListener(focusChangeListener);
					editText.addTextChangedListener(textWatcher);
				} else {
					editText.setOnFocusChangeListener(null);
					editText.removeTextChangedListener(textWatcher);
				}
			}
		}
	}

	//设置显示的填空文本内容
	public void setExerciseText(String rightAnswer, String text, View.OnFocusChangeListener focusListener, TextWatcher watcher, boolean isadd) {
		this.focusChangeListener = focusListener;
		this.textWatcher = watcher;
		this.text = text;

		// Answers are matched to blanks by position: answer k belongs to the k-th "____".
		String[] rightAnswwers = rightAnswer.split(",");

		// Limit -1 keeps trailing empty pieces, so a text ending in "____" still gives a piece
		// after the last blank; N blanks always give N+1 pieces.
		String[] contents = this.text.split("____", -1);

		LogUtils.e("CustomExerciseFillViewGroup setText  " + this.text + "        " + contents.length);

		removeAllViews();
		editTexts = new ArrayList<>();
		resultIcons = new ArrayList<>();
		correctAnswerView = null;
		for (int i = 0; i < contents.length; i++) {

			// Piece i is preceded by blank i-1, so a blank is added before every piece except the
			// first.
			if (i != 0) {
				int etWidth = 0;
				// With fewer answers than blanks the extra blanks get a fixed 500 px width.
				// Otherwise width is answer length times the width of "W", e.g. 4 letters at a "W"
				// width of 50 px gives 200 px.
				if (rightAnswwers.length >= i) {
					etWidth = (int) (rightAnswwers[i - 1].trim().length() * paint.measureText("W"));
				} else {
					etWidth = 500;
				}
				LogUtils.e("CustomExerciseFillViewGroup setText  etWidth:" + etWidth);
				RelativeLayout relativeLayout = (RelativeLayout) LayoutInflater.from(getContext()).inflate(R.layout.exercise_fill_item, null);
				CustomExerciseFillEditTexte editText = (CustomExerciseFillEditTexte) relativeLayout.findViewById(R.id.etItem);
				ImageView imageView = (ImageView) relativeLayout.findViewById(R.id.ivCurrect);
				relativeLayout.setLayoutParams(new ViewGroup.LayoutParams(etWidth, (int) (125 * scale)));
				editText.setLayoutParams(new RelativeLayout.LayoutParams(etWidth, (int) (100 * scale)));
				RelativeLayout.LayoutParams rlp = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
				rlp.width = (int) (70 * scale);
				rlp.height = (int) (70 * scale);
				rlp.setMargins(0, 0, (int) (8 * scale), 0);
				imageView.setLayoutParams(rlp);
				editText.setTextSize(TypedValue.COMPLEX_UNIT_PX, 55 * scale);
				editText.setTextColor(Color.parseColor("#a13c35"));
				addView(relativeLayout);
				editTexts.add(editText);
				resultIcons.add(imageView);
				// Tag holds the zero-based blank index so listeners can tell which blank changed.
				editText.setTag(i - 1);

				editText.setBottomLines(rightAnswwers[i - 1].trim());
				// An empty answer sets no length filter, so that blank accepts any length.
				if (rightAnswwers[i - 1].trim().length() > 0) {
					editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(rightAnswwers[i - 1].trim().length())});
				}
				editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
					@Override

					public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
						// 拦截回车键
						if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
							return true;
						} else {
							return false;
						}
					}
				});

				if (isadd) {
					editText.setOnFocusChangeListener(focusChangeListener);
					editText.addTextChangedListener(textWatcher);
				} else {
					editText.setOnFocusChangeListener(null);
					editText.removeTextChangedListener(textWatcher);
				}
			}
			// Stray single underscores left over from longer runs are removed.
			contents[i] = contents[i].replaceAll("_", "");
			String[] conStrArrys;
			if (contents[i].contains("\r\n")) {
				// Line breaks become "##&&" and are split on "&&", so each line except the last
				// ends in "##". onLayout treats a trailing "##" as a forced line break and strips
				// it from the shown text.
				contents[i] = contents[i].replace("\r\n", "##&&");
				conStrArrys = contents[i].split("&&");
			} else {
				conStrArrys = new String[]{contents[i]};
			}

			for (String str : conStrArrys) {
				// One TextView per space-separated word lets the flow layout wrap between words.
				String strs[] = str.split(" ");
				for (String string : strs) {
					TextView textView = new TextView(getContext());
					textView.setText(string + " ");
					textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, 52 * scale);
					textView.setTextColor(Color.parseColor("#a13c35"));
					textView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, (int) (100 * scale)));
					textView.setGravity(Gravity.BOTTOM);
					addView(textView);
				}
			}
		}
		TextView correctAnswerView = new TextView(getContext());
		correctAnswerView.setText("正确答案： ");
		correctAnswerView.setTextSize(TypedValue.COMPLEX_UNIT_PX, 52 * scale);
		correctAnswerView.setTextColor(Color.parseColor("#20ad85"));
		correctAnswerView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (200 * scale)));
		correctAnswerView.setGravity(Gravity.BOTTOM);
		addView(correctAnswerView);
		// INVISIBLE, not GONE, so the line keeps its place in the layout before showResult fills
		// it in.
		correctAnswerView.setVisibility(View.INVISIBLE);
		this.correctAnswerView = correctAnswerView;
		layoutPending = true;
		requestLayout();
	}

	//添加填空项内容
	public void setAnswerAt(int index, String answer) {
		// Indices beyond the number of blanks are ignored.
		if (editTexts != null && editTexts.size() > 0 && editTexts.size() > index) {
			editTexts.get(index).setText(answer);
		}
	}

	//展示答案结果
	public void showResult(String userAnswer, String rightAnswer) {
		LogUtils.e("setTextResult   usrAns:" + userAnswer + "    rightAns:" + rightAnswer);
		// Missing user answers become "", so every blank is marked wrong.
		if (commonUtils.isEmpty(userAnswer)) userAnswer = "";

		String[] usrAnswers = userAnswer.split(",");
		String[] rightAns = rightAnswer.split(",");

		if (editTexts != null && editTexts.size() > 0) {
			for (int i = 0; i < editTexts.size(); i++) {
				String usrAnswer, rightAnswer2;
				usrAnswer = usrAnswers != null && usrAnswers.length - 1 >= i ? usrAnswers[i] : "";
				rightAnswer2 = rightAns != null && rightAns.length - 1 >= i ? rightAns[i] : "";
				// An empty answer is always wrong, even when the expected answer is empty too.
				boolean result = !commonUtils.isEmpty(usrAnswer) && usrAnswer.trim().equals(rightAnswer2.trim());
				if (result) {
					editTexts.get(i).setText(usrAnswer);
					resultIcons.get(i).setBackgroundResource(R.drawable.exercise_right);
				} else {
					editTexts.get(i).setText(usrAnswer);
					resultIcons.get(i).setBackgroundResource(R.drawable.exercise_wrong);
				}
				resultIcons.get(i).setVisibility(VISIBLE);
				editTexts.get(i).setEnabled(false);
			}
			// correctAnswerView exists only after setExerciseText; calling this before it, with
			// blanks present, would dereference null.
			correctAnswerView.setText("正确答案：" + rightAnswer);
			correctAnswerView.setVisibility(VISIBLE);
		}
	}


	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		LogUtils.e("CustomExerciseFillViewGroup  onDraw");

		// Layout runs once more after the first draw, when getWidth() and the children's measured
		// sizes are known.
		if (layoutPending) {
			layoutPending = false;
			requestLayout();
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		if (!layoutPending) {
			return;
		}

		int childCount = this.getChildCount();
		LogUtils.e("CustomExerciseFillViewGroup onLayout  " + childCount);
		int paddingLeft = 0;
		int paddingTop = 0;
		boolean onLine = false;
		int childLeft = 0, childTop = 0, childRight, childBottom = b;
		int rowMaxHeight = 0;
		// 遍历子View
		for (int i = 0; i < childCount; i++) {
			final View childView = this.getChildAt(i);
			String childStr = "";
			if (childView instanceof TextView) {
				TextView tv = (TextView) childView;
				childStr = tv.getText().toString();
				// The "##" marker is read from the text before it is stripped; because it is
				// stripped here, a later layout pass no longer sees it and does not force that
				// break.
				tv.setText(tv.getText().toString().replace("##", ""));
			}

			// 重新布局
			int childMeasureWidth = childView.getMeasuredWidth();
			int childMeasureHeight = childView.getMeasuredHeight();
			// The last child, the correct-answer line, always starts a new row.
			if (i == childCount - 1) {
				onLine = true;
			}
			// Strict < wraps a child that would end exactly on the right edge.
			if (!onLine && paddingLeft + childMeasureWidth < this.getWidth()) {
				childLeft = paddingLeft;
				childTop = paddingTop;
				childRight = childLeft + childMeasureWidth;
				childBottom = childTop + childMeasureHeight;
			} else {
				paddingLeft = 0;
				// A new row starts below the tallest child of the row before, plus a 10 px gap.
				rowMaxHeight += 10;
				paddingTop += rowMaxHeight;
				childLeft = paddingLeft;
				childTop = paddingTop;
				childRight = childLeft + childMeasureWidth;
				childBottom = childTop + childMeasureHeight;
				rowMaxHeight = 0;
			}
			// 以"##"结尾的文本之后换行
			onLine = childStr.trim().endsWith("##");
			paddingLeft += childMeasureWidth;
			if (childMeasureHeight > rowMaxHeight) {
				rowMaxHeight = childMeasureHeight;
			}
			LogUtils.e("CustomExerciseFillViewGroup onLayout  " + childLeft + "   " + childTop + "   " + childRight + "   " + childBottom
					+ "  childMeasureWidth:" + childMeasureWidth + "  childMeasureHeight:" + childMeasureHeight);
			childView.layout(childLeft, childTop, childRight, childBottom);
		}
		// Only the bottom of the last child counts; with the correct-answer line last, this is the
		// full content height.
		height = childBottom + 10;

	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// 测量所有子View的大小
		this.measureChildren(widthMeasureSpec, heightMeasureSpec);

		// 高度使用布局时计算的值
		this.setMeasuredDimension(ViewGroup.getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), this.height);
		LogUtils.e("CustomExerciseFillViewGroup onMeasure  heightViewGroup:" + this.height);
	}

	public CustomExerciseFillViewGroup(Context context) {
		super(context);
		initPaint();
	}

	public CustomExerciseFillViewGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
		initPaint();
	}

	public CustomExerciseFillViewGroup(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initPaint();
	}

	public List<EditText> getEditTextList() {
		return editTexts;
	}
}
