/*
 * A LinearLayout that can block its children from touch. While childClickable is false it
 * intercepts every event and consumes it itself. While it is true it never intercepts and leaves
 * its own touches unconsumed.
 */
package com.obdetia.americanread.android.architecture.newrazapp.common.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

public class ChildClickableLinearLayout extends LinearLayout {

	private boolean childClickable = true;

	public ChildClickableLinearLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public ChildClickableLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ChildClickableLinearLayout(Context context) {
		super(context);
	}
	
	
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		
		return !childClickable;
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return !childClickable;
	}
	
	public void setChildClickable(boolean childClickable) {
		this.childClickable = childClickable;
	}

}
