/*
 * Search input field that shows a clear icon at its right edge only while it holds text, and
 * empties itself when that icon is tapped. The field listens to its own text changes, so every
 * edit toggles the icon. A tap on the icon also sends an empty message 4000 to the Handler given
 * through setHandler, when one has been set.
 */
package com.obdetia.americanread.android.architecture.newrazapp.common.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

import com.obdetia.americanread.android.architecture.newrazapp.R;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.uiUtils;

public class CustomSearchEditText extends EditText implements TextWatcher {
    private Handler handler;
    private float prefScale;
    private Drawable clearIcon;

    public CustomSearchEditText(Context context) {
        super(context);
        init();
    }

    public CustomSearchEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CustomSearchEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        //根据输入框有没有字符显示或隐藏清空控件
        this.setClearIconVisiable(s.length() > 0);
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    private void init() {
        prefScale = uiUtils.getPrefScal(getContext());
        clearIcon = getResources().getDrawable(R.drawable.music_search_clear);
        // The icon is a square of 82 units times the scale from uiUtils, e.g. 41 px per side at
        // scale 0.5; the bounds must be set because setCompoundDrawables draws with them.
        clearIcon.setBounds(0, 0, (int) (82 * prefScale), (int) (82 * prefScale));
        this.setClearIconVisiable(false);
        this.addTextChangedListener(this);
        this.setLongClickable(false);
    }

    private void setClearIconVisiable(boolean visiable) {
        this.setCompoundDrawables(null, null, visiable ? clearIcon : null, null);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {//如果输入框有输入，点击后会显示有X，点击X清空输入框
            // The tap counts only when it lands between the start of the right padding area, which
            // holds the drawable, and the plain right padding, that is, over the icon itself.
            boolean isClean = (event.getX() > (getWidth() - getTotalPaddingRight())) && (event.getX() < (getWidth() - getPaddingRight()));
            if (isClean) {
                // Clearing the text fires onTextChanged with length 0, which hides the icon again.
                this.setText("");
                if (handler != null) {
                    handler.sendEmptyMessage(4000);
                }
                return true;
            }
        }
        return super.onTouchEvent(event);
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }
}
