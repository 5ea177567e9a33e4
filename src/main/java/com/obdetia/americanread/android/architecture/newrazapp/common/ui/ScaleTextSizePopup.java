/*
 * Lets the user pick a text size from 48 to 100 with a seek bar in a focusable popup that closes
 * on outside touches. The constructor reads the saved scale from uiUtils and builds the view with
 * the seek bar at the starting size. Each change updates the size label and, when a listener was
 * set through setOnClickListener, reports the new size in the seek bar's tag.
 */
package com.obdetia.americanread.android.architecture.newrazapp.common.ui;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.SeekBar;

import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.appcompat.widget.AppCompatTextView;

import com.obdetia.americanread.android.architecture.newrazapp.R;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.uiUtils;

public class ScaleTextSizePopup extends PopupWindow {

    private ObjectAnimator animator;
    private Context context;

    private int width;
    private int height;

    private AppCompatSeekBar seekBar;
    private AppCompatTextView sizeText;

    private LinearLayout contentLayout;

    /**
     * Scale read from uiUtils preferences; it sizes the size label.
     */
    private float prefScale;

    /**
     * Scale passed by the caller; it sizes the popup window itself.
     */
    private float popupScale;

    private int initialSize;

    private View.OnClickListener clickListener;

    public ScaleTextSizePopup(Context context, float scale, int initialSize) {

        this.context = context;
        this.prefScale = uiUtils.getPrefScal(context);
        this.width = uiUtils.getPrefWidth(context);
        this.height = uiUtils.getPrefHeight(context);
        this.popupScale = scale;
        this.initialSize = initialSize;

        initView();
    }

    private void initView() {

        setAnimationStyle(R.style.ActionSheetDialogStyle);

        final View popView = LayoutInflater.from(context).inflate(R.layout.scale_text_size_popwindow, null);
        setContentView(popView);

        // Scaled from a 500 by 130 base, so a popupScale of 1.5 gives 750 by 195.
        setWidth((int) (500 * popupScale));
        setHeight((int) (130 * popupScale));

        setOutsideTouchable(true);
        setFocusable(true);

        contentLayout = (LinearLayout) popView.findViewById(R.id.ll_content);
        seekBar = (AppCompatSeekBar) popView.findViewById(R.id.sb_scale_text_size);
        sizeText = (AppCompatTextView) popView.findViewById(R.id.tvSize);

        // The size label is 80 wide with 45 px text, both times prefScale; a prefScale of 2 gives
        // 160 and 90.
        uiUtils.setViewWidth(sizeText, (int) (80 * prefScale));
        sizeText.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (45 * prefScale));

        // progress 0..52 maps to text sizes 48..100
        seekBar.setMax(52);
        // Set before the listener is attached, so the starting value fires no callback; an
        // initialSize of 60 gives progress 12, and values outside 48..100 are clamped by the seek
        // bar while the label still shows initialSize.
        seekBar.setProgress(initialSize - 48);
        sizeText.setText(initialSize + "");
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                int textSize = progress + 48;
                sizeText.setText(textSize + "");
                // The new size travels in the seek bar's tag, so progress 12 arrives as tag 60;
                // without a listener only the label changes.
                if (null != clickListener) {
                    seekBar.setTag(textSize);
                    clickListener.onClick(seekBar);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }

    @Override
    public void dismiss() {
        super.dismiss();
        if (null != animator) {
            animator.cancel();

            seekBar.setVisibility(View.GONE);
        }
    }

    /**
     * Replaces any earlier listener; null stops the size reports.
     */
    public void setOnClickListener(View.OnClickListener listener) {
        clickListener = listener;
    }
}
