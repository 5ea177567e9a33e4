/*
 * Text view that only passes its three constructors through to AppCompatTextView and adds no
 * behavior of its own, so it draws and handles touch exactly as its parent does.
 */
package com.obdetia.americanread.android.architecture.newrazapp.common.ui;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class CustomTextViewTouch extends AppCompatTextView {

    public CustomTextViewTouch(Context context) {
        super(context);
    }

    public CustomTextViewTouch(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomTextViewTouch(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


}
