/*
 * A RelativeLayout that takes a horizontal drag away from its children once the finger moves past
 * the system touch slop. It can also block children entirely through setChildClickable.
 */
package com.obdetia.americanread.android.architecture.newrazapp.common.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.RelativeLayout;

public class ChildClickableRelativeLayout extends RelativeLayout {

	private boolean childClickable = true;
	private boolean moved;
	private float downX;

	public ChildClickableRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public ChildClickableRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ChildClickableRelativeLayout(Context context) {
		super(context);
	}

    // 记录按下的点与当前移动的点计算移动距离，超过最小滑动距离才响应拦截事件
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                moved = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Only horizontal distance counts. With a slop of 16 px and a press at x=100, a
                // move to 110 keeps moved false and a move to 120 sets it true; moving back within
                // the slop clears it again.
                if(Math.abs(downX - ev.getX()) >= ViewConfiguration.get(getContext()).getScaledTouchSlop()){
                    moved = true;
                }else{
                    moved = false;
                }
                break;
            case MotionEvent.ACTION_UP:
                moved = false;
                break;

        }

		// While children are clickable, the layout intercepts exactly when moved is true; when
		// they are not, it always intercepts.
		if(childClickable){
            return moved;
        }
		
		return !childClickable;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Consumes events only while blocking children, so those intercepted touches end here.
		return !childClickable;
	}

	public void setChildClickable(boolean childClickable) {
		this.childClickable = childClickable;
	}

}
