/*
 * Lays out word tiles left to right with wrapping, lets the caller drag one tile to a new slot,
 * and reports the word order as a comma-joined string. setText or setResultText builds one
 * TextView per comma-separated word. A drag is pickAt, then any number of placeAt or cancelMove
 * calls, then finishPut, and each step reorders wordViews and rebuilds the children from it.
 * Layout takes two passes: onLayout places the children and records contentHeight, then onDraw
 * requests a second layout so onMeasure can report that height, while needsLayout keeps the second
 * onLayout from moving anything.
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
import android.widget.ImageView;
import android.widget.TextView;

import com.obdetia.americanread.android.architecture.newrazapp.R;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.LogUtils;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.uiUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * description 可横向排列单词的layout
 */
public class CustomExerciseReOrderlViewGroup2 extends ViewGroup {

    /**
     * Last string given to setText or setResultText; setText skips rebuilding when it is handed
     * the same string again.
     */
    private String resultText = "";//可能的选项（无顺序，以","分割）
    private float scale;//全局比率,获得文字大小
    /**
     * Gate for onLayout: children are positioned only while this is true, and onDraw clears it
     * when it requests the follow-up layout pass.
     */
    private boolean needsLayout = false;//此flag目的是保证只有在有变动时（选词排序动作）才重新布局。

    /**
     * Used only to measure word widths; its text size matches the tiles, so the measured widths
     * fit the rendered text.
     */
    private Paint paint;//测量宽度的画笔
    private int textSize = 54;//文字大小（乘以scale后按px设置）
    /**
     * Tile height before scaling; at scale 1.0 tiles are 140 px high and their text is 54 px.
     */
    private int itemHeight = 140;//选项高度

    /**
     * The order of this list is the answer order: getResult, refreshViews and getShowWordsPosi all
     * read it, and refreshViews re-adds the children in exactly this order.
     */
    private List<TextView> wordViews = new ArrayList<>();  //当父控件中存储着的word对象的集合，对这个集合中的元素进行操作，可以调整整个流式布局中元素的顺序。
    /**
     * Index the dragged word came from; finishPut puts the word back here if the drag was
     * cancelled.
     */
    private int pendingPosition=-1;//选中单词的原位置
    private TextView movingView;//选中单词

    /**
     * Height computed by the last onLayout (lowest tile bottom plus a 30 px margin) and reported
     * by onMeasure; it starts at one unscaled tile height.
     */
    private int contentHeight = 140;//重绘后容器高度

    /**
     * Index where movingView currently sits in wordViews during a drag, or -1 when it has been
     * taken out of the list.
     */
    private int tempPosition=-1;//拖动中单词的临时位置

    public CustomExerciseReOrderlViewGroup2(Context context) {
        super(context);
        init();
    }

    public CustomExerciseReOrderlViewGroup2(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CustomExerciseReOrderlViewGroup2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /***
     * 初始化参数
     */
    private void init(){
        scale = uiUtils.getPrefScal(getContext());
        paint=new Paint();
        paint.setTextSize(textSize*scale);//文字大小影响布局宽度
        // Without this, the ViewGroup skips onDraw, and the second layout pass that applies
        // contentHeight would never be requested.
        setWillNotDraw(false);//要对容器进行绘制啊，不设置false的话绘制不了
    }

    /**
     * Rebuilds the children from wordViews, schedules a layout, and returns the words joined by
     * commas, e.g. tiles I, am, good give "I,am,good". Only wordViews entries are re-added, so the
     * icon appended by setResultText is no longer a child afterwards.
     */
    private String refreshViews() {
        String text = "";
        LogUtils.e("updateView");
        removeAllViews();   //移除容器中所有的View对象
        for (TextView word : wordViews) {  //遍历AllWordViews中的word对象。
            LogUtils.e("     "+word.getText());
            addView(word);  //再把word对象按顺序添加到容器中
            text += word.getText().toString()+",";//精简单词过程
        }
        needsLayout = true;//View成员变量，标志着需要重新布局
        requestLayout();//必须要调这个方法才会执行下面的onMeasure回调
        if(text.endsWith(",")){//精简单词过程
            text = text.substring(0, text.length() - 1);//最后要去掉拼接完成的字符串的最后一个,，否则这个字符串将会多一个空白word。
        }
        return text;
    }

    /**
     * Moves the dragged word to index touchPosi and returns whether anything changed. Example:
     * with [A,B,C] after pickAt(0), placeAt(2) removes A from index 0 giving [B,C], inserts it at
     * 2 giving [B,C,A], and sets tempPosition to 2. touchPosi must lie between 0 and the list size
     * after removal, or List.add throws.
     */
    public boolean placeAt(int touchPosi) {
        if(touchPosi == tempPosition) return false;
        // After cancelMove, tempPosition is -1 and the word is not in the list, so nothing is
        // removed and the word is only inserted.
        if(tempPosition >= 0) {
            wordViews.remove(tempPosition);
        }
        wordViews.add(touchPosi, movingView);
        tempPosition = touchPosi;
        refreshViews();
        return true;
    }

    /**
     * Takes the dragged word out of the list and returns true, or returns false if it was already
     * out.
     */
    public boolean cancelMove() {
        LogUtils.e("onViewMove  ");
        if(tempPosition >= 0){
            wordViews.remove(tempPosition);
            tempPosition = -1;
            refreshViews();
            return true;
        } else return false;
    }

    /**
     * Ends a drag. If the word is out of the list it returns to its original index
     * pendingPosition; otherwise it stays where placeAt left it. It is then shown again, the drag
     * state is reset, and the new order string is returned. pickAt must have been called first,
     * because movingView is dereferenced.
     */
    public String finishPut() {
        LogUtils.e("onViewPut  " );
        if(tempPosition < 0)wordViews.add(pendingPosition, movingView);
        movingView.setVisibility(VISIBLE);
        tempPosition = -1;
        movingView = null;
        pendingPosition =- 1;
        return refreshViews();
    }

    /**
     * Starts a drag on the word at touchPosi: records that index as both the original and the
     * current position, and hides the word so its slot shows as a gap. Returns the word, or ""
     * with no state change when the list is empty; a touchPosi outside the list throws.
     */
    public String pickAt(int touchPosi) {
        String result = "";
        if (wordViews != null && wordViews.size() > 0) {
            pendingPosition = touchPosi;
            movingView = wordViews.get(touchPosi);
            tempPosition = touchPosi;
            movingView.setVisibility(INVISIBLE);
            result = movingView.getText().toString();
        }
        return result;
    }

    /**
     * 获取选中结果。
     * @return 例如： “I,am,very,good” 已去掉末尾多余的“，”
     */
    public String getResult() {
        // Same joining as refreshViews but without touching the children; an empty list gives "".
        String result = "";
        if (wordViews != null && wordViews.size() > 0) {
            for (int i = 0; i < wordViews.size(); i++) {  //遍历AllWordViews中的word对象。
                TextView word = wordViews.get(i);
                //精简单词过程
                if (i < wordViews.size() - 1) {
                    result += word.getText().toString() + ",";//每个文字用“，”隔开
                } else {
                    result += word.getText().toString();
                }
            }
        }
        return result;
    }

    /**
     * Returns each word's bounds in screen coordinates, in list order, including the hidden
     * dragged word at its current slot.
     */
    public List<Rect> getShowWordsPosi() {
        LogUtils.e("getShowWordsPosi  ");
        List<Rect> res = new ArrayList<>();
        if(wordViews != null && wordViews.size() > 0) {
            for(TextView word : wordViews) {
                int[] location = new int[2];
                word.getLocationOnScreen(location);
                res.add(new Rect(location[0], location[1], location[0] + word.getWidth(), location[1] + word.getHeight()));
            }
        }
        return res;
    }

    /**
     * Same as getShowWordsPosi, but with coordinates relative to the window rather than the
     * screen.
     */
    public List<Rect> getShowWordsPosi2() {
        LogUtils.e("getShowWordsPosi  ");
        List<Rect> res = new ArrayList<>();
        if(wordViews != null && wordViews.size() > 0) {
            for(TextView word : wordViews) {
                int[] location = new int[2];
                word.getLocationInWindow(location);
                res.add(new Rect(location[0], location[1], location[0] + word.getWidth(), location[1] + word.getHeight()));
            }
        }
        return res;
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The first pass after a change has already placed the children and updated contentHeight.
        // Clearing the flag before requestLayout makes the next onMeasure report the new height
        // while onLayout leaves the positions as they are.
        if (needsLayout) {//布局需要更新的时候才重新布局
            needsLayout = false;//requestLayout会触发onLayout重新布局
            requestLayout();
        }
    }

    /***
     * 根据测量的时候measure的结果决定布局
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Flow layout with a 30 px gap between tiles and between rows. Example at width 1000 with
        // tile widths 400, 400 and 300: the first two go at x 0 and 430; the third would end at
        // 1160, so it wraps to x 0 on the next row, whose top is the previous row's tallest height
        // plus 30.
        if (needsLayout) {
            int childCount = getChildCount();
            LogUtils.e("CustomExerciseReOrderlViewGroup onLayout  "+childCount);
            int childLeft = 0;//childView在这一行的左边配置信息
            int childTop = 0;//childView在这一行的上边配置信息
            int lineHeight = 0;//childView在这一行的高度的配置信息
            int maxBottom = 0;//所有childView中最大的下边界
            for (int i = 0; i < childCount; i++) {
                View childView = getChildAt(i);//获得每个元素对应的控件
                int childMeasureWidth = childView.getMeasuredWidth();//获得方块的宽（横向的长，可能包括了一些padding），对应Measure的过程
                int childMeasureHeight = childView.getMeasuredHeight();//获得方块的高，对应Measure的过程
                if (i != 0) {
                    childLeft += 30;//间隔
                }
                int right = childLeft + childMeasureWidth;
                int bottom;
                //判断：当前childView应该放在下一行，而不是当前行（当前行放不下了），还是放在当前行
                if (right < getWidth()) {
                    bottom = childTop + childMeasureHeight;
                } else {
                    // The 30 px gap added above is discarded, because childLeft restarts at 0.
                    childTop += (lineHeight + 30);//换到下行的childTop;
                    right = childMeasureWidth;
                    bottom = childTop + childMeasureHeight;
                    childLeft = 0;//换行后left从0开始
                    lineHeight = 0;//换下行后 清零lineHeight,准备后面重新记录下一行的高
                }
                //lineHeight记录当前行中最高的childView的高
                if (childMeasureHeight > lineHeight) {
                    lineHeight = childMeasureHeight;
                }
                if (bottom > maxBottom) {
                    maxBottom = bottom;
                }
                //计算方块的上下左右四个边界：left、top、right、bottom
                int left = childLeft;
                int top = childTop;
                LogUtils.e("CustomExerciseReOrderlViewGroup onLayout  "+left+"   "+top+"   "+right+"   "+bottom+"  childMeasureWidth:"+childMeasureWidth+"  childMeasureHeight:"+childMeasureHeight);
                childView.layout(left, top, right, bottom);
                //下一个childView从当前childView的右边开始
                childLeft += childMeasureWidth;
            }
            // With no children maxBottom stays 0, so the height becomes 30.
            contentHeight = maxBottom + 30;//容器最终的高。
        }

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        LogUtils.e("CustomExerciseReOrderlViewGroup onMeasure  ");
        // Children have fixed pixel layout params, so their measured sizes are those values rather
        // than depending on this view's specs.
        measureChildren(widthMeasureSpec, heightMeasureSpec);//测量子控件

        int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);//传入suggestedMinimumWidth,widthMeasureSpec即可获得合适的控件宽度。
        // The height ignores heightMeasureSpec and uses whatever the last onLayout computed, which
        // is why onDraw requests a second pass.
        int height = contentHeight;
        this.setMeasuredDimension(width, height);//重设length,完成onMeasure
    }


    /***
     * 初始化结果单词布局，末尾附加对勾图标
     */
    public void setResultText(String text){
        // Builds one tile per comma-separated word plus a trailing check icon; words are shown
        // untrimmed but measured trimmed. String.split drops trailing empty pieces, and an empty
        // string still yields one empty tile.
        resultText = text;
        String[] texts=text.split(",");

        removeAllViews();//也要清空（可能上一次的Views还在）

        wordViews = new ArrayList<>();//初始化集合！！！要不null

        for(int i=0;i<texts.length;i++){
            Drawable bee_bg = androidx.core.content.ContextCompat.getDrawable(getContext(),R.drawable.shape_ass_main_bg1);
            TextView tv=new TextView(getContext());
            tv.setText(texts[i]);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_PX,textSize*scale);
            tv.setTextColor(Color.WHITE);
            tv.setGravity(Gravity.CENTER);
            tv.setBackground(bee_bg);

            //因为有的控件是缩放图片得到的或者self-adaotion的，取图片的宽可能比paint.measureText(words[i])大
            //考虑实际字体，比显示的宽大一点，paint.measureText(words[i])要+100
            tv.setLayoutParams(new ViewGroup.LayoutParams((int)(paint.measureText(texts[i].trim())+100), (int)(itemHeight*scale)));
            addView(tv);//添加Tv到指定的容器中。

            wordViews.add(tv);
        }

        // The icon is only a child and is not in wordViews, so it is left out of getResult and of
        // the position lists.
        ImageView imageView = new ImageView(getContext());
        imageView.setLayoutParams(new ViewGroup.LayoutParams((int) (70 * scale), (int) (70 * scale)));
        imageView.setBackgroundResource(R.drawable.exercise_right);
        addView(imageView);

        needsLayout = true;//View成员变量，标志着需要重新布局。
        requestLayout();//onMeasure要想回调起来非得要使用这个方法
    }


    public void setText(String text) {
        // Same as setResultText but without the icon and with trimmed words. It returns at once if
        // the string matches the last one, so setText("") on a new view does nothing, because
        // resultText starts as "".
        if(resultText.equals(text))return;
        resultText = text;
        String[] texts = text.split(",");
        removeAllViews();//也要清空（可能上一次的Views还在）
        wordViews = new ArrayList<>();//初始化集合！！！要不null
        for(int i = 0; i < texts.length; i++){
            Drawable bee_bg = androidx.core.content.ContextCompat.getDrawable(getContext(),R.drawable.shape_ass_main_bg1);
            TextView tv = new TextView(getContext());
            tv.setText(texts[i].trim());
            tv.setTextSize(TypedValue.COMPLEX_UNIT_PX,textSize*scale);
            tv.setTextColor(Color.WHITE);
            tv.setGravity(Gravity.CENTER);
            tv.setBackground(bee_bg);
            //因为有的控件是缩放图片得到的或者self-adaotion的，取图片的宽可能比paint.measureText(words[i])大
            //考虑实际字体，比显示的宽大一点，paint.measureText(words[i])要+100
            tv.setLayoutParams(new ViewGroup.LayoutParams((int)(paint.measureText(texts[i].trim())+100), (int)(itemHeight*scale)));
            addView(tv);//添加Tv到指定的容器中。
            wordViews.add(tv);
        }
        needsLayout = true;//View成员变量，标志着需要重新布局。
        requestLayout();//onMeasure要想回调起来非得要使用这个方法
    }


    /**
     * Current drag index: -1 when the dragged word is out of the list or no drag is active.
     */
    public int getTempPosi(){
        return tempPosition;
    }

    /**
     * Overwrites the drag index directly. placeAt and cancelMove remove from wordViews at this
     * index, so it must be a valid index or -1.
     */
    public void setTempPosi(int tempPosi) {
        tempPosition = tempPosi;
    }

}
