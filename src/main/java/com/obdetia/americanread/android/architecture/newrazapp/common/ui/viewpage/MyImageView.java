/*
 * Adds nothing to AppCompatImageView; the two constructors allow creation from code and from XML
 * layouts.
 */
package com.obdetia.americanread.android.architecture.newrazapp.common.ui.viewpage;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * One page picture of a view pager.
 */
public class MyImageView extends AppCompatImageView {

    public MyImageView(Context context) {
        super(context);
    }

    public MyImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
