/*
 * Measures the GridView at the full height of its content, so it does not scroll by itself and can
 * sit inside a scrolling parent.
 */
package com.obdetia.americanread.android.architecture.newrazapp.common.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class NoScroGridView extends GridView {
      public NoScroGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NoScroGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public NoScroGridView(Context context) {
        super(context);
    }

    /**
     * 设置不滚动
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        try {
            // Integer.MAX_VALUE >> 2 is the largest size that fits a MeasureSpec's size bits; with
            // AT_MOST, the grid takes as much height as its rows need.
            int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
                    MeasureSpec.AT_MOST);
            super.onMeasure(widthMeasureSpec, expandSpec);
        }catch (Exception e){

        }

    }
}
