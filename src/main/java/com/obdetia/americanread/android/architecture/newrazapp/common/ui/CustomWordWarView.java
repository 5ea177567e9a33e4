/*
 * Draws a spelling puzzle: an underline slot per letter of the target word, with the letters
 * entered so far written into the leading slots. setCorrectText resets the input and requests
 * layout, onMeasure fits the slot width and text size into the available width, and the next
 * onDraw computes the letter and line coordinates once. Later draws, from setInputText or
 * deleteLastInput, reuse those coordinates, writing each entered letter and hiding its underline.
 */
package com.obdetia.americanread.android.architecture.newrazapp.common.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

import com.obdetia.americanread.android.architecture.newrazapp.common.util.LogUtils;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.commonUtils;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.uiUtils;

import java.util.ArrayList;
import java.util.List;

public class CustomWordWarView extends View {
    /**
     * Only the first character of each entry is drawn, while getAllInputText joins the whole
     * entries.
     */
    private List<String> inputTexts = new ArrayList<>();
    private Paint textPaint;
    private Paint linePaint;
    private float[] inputLines;
    private String correctText;
    private boolean needsRedraw = false;
    private float[] textPositions;
    private float[] lineCoords;
    /**
     * Slot width in pixels, 100 unless onMeasure shrinks it; wordScaling is its ratio to 100 and
     * scales the offsets and the underline length.
     */
    private int wordWidth = 100;
    private float wordScaling = 1;
    private int availableWidth;

    public CustomWordWarView(Context context) {
        super(context);
        initPaints();
    }

    public CustomWordWarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    public CustomWordWarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints();
    }

    private void initPaints() {

        // Width left for the slots: the preferred width from uiUtils minus 450 times its scale,
        // minus 50.
        availableWidth = uiUtils.getPrefWidth(getContext()) - (int) (uiUtils.getPrefScal(getContext()) * 450) - 50;
        textPaint = new Paint();
        textPaint.setTextSize(60);
        textPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        textPaint.setTypeface(Typeface.DEFAULT_BOLD);
        textPaint.setColor(Color.BLACK);
        textPaint.setAntiAlias(true);
        linePaint = new Paint();
        linePaint.setColor(Color.BLACK);
        linePaint.setAntiAlias(true);
        linePaint.setStrokeWidth(10);
        linePaint.setStrokeCap(Paint.Cap.ROUND);
    }

    public void deleteLastInput() {
        if (!commonUtils.isEmpty(correctText) && correctText.length() > 0) {
            if (inputTexts != null && inputTexts.size() > 0) {
                inputTexts.remove(inputTexts.size() - 1);
                invalidate();
            }
        }
    }

    public String getAllInputText() {
        String r = "";
        if (inputTexts != null && inputTexts.size() > 0) {
            for (String t : inputTexts) {
                r += t;
            }
        }
        return r;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (needsRedraw) {//第一次或者游戏重来 重绘
            if (!commonUtils.isEmpty(correctText)) {
                LogUtils.e("onDraw New" + correctText);
                textPositions = new float[correctText.length() * 2];//每个字母一个点 每个点x,y两个坐标
                lineCoords = new float[correctText.length() * 4];//每个下划线两个点 每个点x,y两个坐标
                inputLines = new float[correctText.length() * 4];//每个下划线两个点 每个点x,y两个坐标
                for (int i = 0; i < correctText.length(); i++) {
                    // For the word "cat" at slot width 100 and scale 1, letters sit at x 15, 115
                    // and 215 on baseline y 70, and underlines run from x 10 to 70, 110 to 170 and
                    // 210 to 270 at y 85.
                    textPositions[i * 2 ] = 15 * wordScaling + wordWidth * i;
                    textPositions[i * 2 + 1] =  70;
                    lineCoords[i * 4 ] =   10 * wordScaling + wordWidth * i;
                    lineCoords[i * 4 + 1] =  85;
                    lineCoords[i * 4 + 2] =  10 * wordScaling + wordWidth * i + wordScaling * 60;
                    lineCoords[i * 4 + 3] = 85;

                }
                canvas.drawLines(lineCoords, linePaint);
            }
            needsRedraw = false;
        } else if (!commonUtils.isEmpty(correctText) && correctText.length() > 0) {//用户输入了
            // This branch relies on a redraw pass having filled lineCoords and textPositions
            // first; cloning keeps lineCoords intact, so deleted letters get their underlines back
            // on the next draw.
            inputLines = lineCoords.clone();
            if (inputTexts != null && inputTexts.size() > 0) {
                //绘制所有已输入字母
                char[] ca = new char[inputTexts.size()];
                //已输入字母的位置不再绘制下划线
                for (int i = 0; i < inputTexts.size(); i++) {
                    ca[i] = inputTexts.get(i).charAt(0);
                    inputLines[i * 4] = 0;
                    inputLines[i * 4 + 1] = 0;
                    inputLines[i * 4 + 2] = 0;
                    inputLines[i * 4 + 3] =0;
                }
                // drawPosText takes x,y pairs from textPositions in order, so the i-th entered
                // letter lands in slot i.
                canvas.drawPosText(ca, 0, ca.length, textPositions, textPaint);//绘制已输入字母
            }
            canvas.drawLines(inputLines, linePaint);//绘制未输入字母下的线
        }

    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        LogUtils.e("onMeasure");
        if (!commonUtils.isEmpty(correctText)) {
            // The slot width, scale and text size are reset on each measure, so a shorter word
            // after a longer one gets full size again.
            wordWidth = 100;
            wordScaling = 1f;
            textPaint.setTextSize(60);
            // Example: a 10-letter word with availableWidth 800 gives wordWidth 80 and wordScaling
            // 0.8, and the text size then drops by 1 until a "W" measures at most 48 px.
            if (wordWidth * correctText.length() > availableWidth) {
                wordWidth = availableWidth / correctText.length();
                wordScaling = wordWidth / 100f;
                LogUtils.e("缩放后的 preWordWidth:" + wordWidth + "   preWordScaling:" + wordScaling);
                boolean ok=false;
                while (!ok){
                    float w=textPaint.measureText("W");
                    if (w>wordScaling*60){
                        textPaint.setTextSize(textPaint.getTextSize()-1);
                    }
                    else {
                        ok=true;
                    }
                    LogUtils.e("缩放后的 TextSize:"+textPaint.getTextSize());
                }

            }

            // The width becomes the slot count times the slot width, and the height is the one
            // measured by super. With no word set, the width and height from super are kept.
            setMeasuredDimension(wordWidth * correctText.length(), getMeasuredHeight());
        }

    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        LogUtils.e("onSizeChanged");

    }

    public void setCorrectText(String radomChar) {

        this.correctText = radomChar;
        inputTexts = new ArrayList<>();
        needsRedraw = true;
        // requestLayout lets onMeasure size the slots for the new word before the redraw pass uses
        // wordWidth.
        requestLayout();

    }

    public void setInputText(String s) {
        // Input is ignored once every slot is filled, e.g. after 3 entries for a 3-letter word.
        if (!commonUtils.isEmpty(correctText) && correctText.length() > 0 && inputTexts.size() < correctText.length()) {
            inputTexts.add(s);
            invalidate();
        }
    }

}
