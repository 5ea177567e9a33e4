/*
 * Builds one horizontal row of six fixed-size speed labels, each tagged with its speed in tenths.
 * Tapping a label passes that label to the listener set through setOnClickListener and then closes
 * the popup. The listener field is read at tap time, so it may be set before or after
 * construction.
 */
package com.obdetia.americanread.android.architecture.newrazapp.common.ui;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * Popup for picking the audio speed; a tap reports the chosen speed in tenths (15 = 1.5x) as the
 * tapped view's tag to the click listener, sibling of ScaleTextSizePopup.
 */
public class TextScalePopupWindow extends PopupWindow {

    /**
     * Speeds are in tenths, and the label text comes from integer division and remainder: 5 reads
     * "0.5x", 15 reads "1.5x" and 20 reads "2.0x".
     */
    private static final int[] SPEEDS = {5, 8, 10, 12, 15, 20};

    private View.OnClickListener clickListener;

    public TextScalePopupWindow(Context context, float scale, int initialSize) {
        LinearLayout contentLayout = new LinearLayout(context);
        contentLayout.setOrientation(LinearLayout.HORIZONTAL);
        contentLayout.setBackgroundColor(Color.WHITE);
        for (final int speed : SPEEDS) {
            TextView item = new TextView(context);
            item.setText(speed / 10 + "." + speed % 10 + "x");
            item.setTag(speed);
            item.setGravity(Gravity.CENTER);
            item.setTextColor(Color.DKGRAY);
            item.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (40 * scale));
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != clickListener) {
                        clickListener.onClick(v);
                    }
                    // Dismissed after the listener has run, whether or not a listener was set.
                    dismiss();
                }
            });
            // Each cell is a fixed 100 by 130 times the scale, so labels do not stretch to their
            // text.
            contentLayout.addView(item, new LinearLayout.LayoutParams((int) (100 * scale), (int) (130 * scale)));
        }
        setContentView(contentLayout);
        // Width is the rounded cell width times the number of speeds, e.g. scale 1.5 gives 150 × 6
        // = 900 px, so all cells fit on one row.
        setWidth((int) (100 * scale) * SPEEDS.length);
        setHeight((int) (130 * scale));
        setOutsideTouchable(true);
        // Focusable, with outside touches enabled, so a tap outside the row or the back key closes
        // the popup.
        setFocusable(true);
    }

    public void setOnClickListener(View.OnClickListener listener) {
        clickListener = listener;
    }
}
