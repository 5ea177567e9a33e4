/*
 * Builds a title bar in code inside a RelativeLayout: a centred title text and a fixed-size close
 * text on the right. Screens set the text through setTitle and hand the close action to
 * setRightLayoutClickListener; a tap does nothing until a listener is set.
 */
package com.obdetia.americanread.android.architecture.newrazapp.common.easeui.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdetia.americanread.android.architecture.newrazapp.R;

/**
 * Title bar of the chat screens: the title in the middle and a close button on the right.
 */
public class EaseTitleBar extends RelativeLayout {
    private TextView titleView;
    private TextView rightLayout;

    public EaseTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        titleView = new TextView(context);
        titleView.setGravity(Gravity.CENTER);
        LayoutParams titleParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        titleParams.addRule(CENTER_IN_PARENT);
        addView(titleView, titleParams);
        // the close as the other screens' close: the word on the red placeholder, 75x48 dp
        float dp = getResources().getDisplayMetrics().density;
        rightLayout = new TextView(context);
        rightLayout.setText(R.string.common_close);
        rightLayout.setTextColor(Color.WHITE);
        rightLayout.setGravity(Gravity.CENTER);
        rightLayout.setBackgroundResource(R.drawable.ph_close);
        // Sizes are dp times screen density, truncated to whole pixels. At density 1.5 the button
        // is 112 by 72 px and the margin is 15 px.
        LayoutParams rightParams = new LayoutParams((int) (75 * dp), (int) (48 * dp));
        // Right-aligned and vertically centred, with the margin below keeping it 10 dp from the
        // edge.
        rightParams.addRule(ALIGN_PARENT_RIGHT);
        rightParams.addRule(CENTER_VERTICAL);
        rightParams.rightMargin = (int) (10 * dp);
        addView(rightLayout, rightParams);
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setRightLayoutClickListener(OnClickListener listener) {
        rightLayout.setOnClickListener(listener);
    }
}
