/*
 * Extends DrawerLayout so that any child left INVISIBLE is made VISIBLE again after each close
 * call, each invalidate and each layout pass. It can also be given a view, and a press inside that
 * view's on-screen area toggles the right and left drawers instead of the normal touch handling.
 */
package com.obdetia.americanread.android.architecture.newrazapp.common.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;

import androidx.drawerlayout.widget.DrawerLayout;

import com.obdetia.americanread.android.architecture.newrazapp.common.util.LogUtils;

public class CustomDrawerLayout extends DrawerLayout {
    public CustomDrawerLayout(Context context) {
        super(context);
    }

    public CustomDrawerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    public CustomDrawerLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    /**
     * Only INVISIBLE children change; GONE ones stay hidden.
     */
    public void restoreChildrenVisibility() {
        LogUtils.e("CustomDrawerLayout onShowDrawer");

        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != GONE && child.getVisibility() == View.INVISIBLE) {
                child.setVisibility(VISIBLE);
            }
        }
    }

    /**
     * All five close variants call the parent first and then restore the children, so whichever
     * overload a caller uses, the result is the same.
     */
    @Override

    public void closeDrawer(int drawerGravity) {
        super.closeDrawer(drawerGravity);
        restoreChildrenVisibility();
    }

    @Override
    public void closeDrawer(int edgeGravity, boolean force) {
        super.closeDrawer(edgeGravity, force);
        restoreChildrenVisibility();
    }

    @Override

    public void closeDrawer(View drawerView) {
        super.closeDrawer(drawerView);
        restoreChildrenVisibility();
    }

    @Override
    public void closeDrawer(View drawerView, boolean animate) {
        super.closeDrawer(drawerView, animate);
        restoreChildrenVisibility();
    }

    @Override

    public void closeDrawers() {
        super.closeDrawers();
        restoreChildrenVisibility();
    }

    /**
     * Any redraw request also forces INVISIBLE children back to VISIBLE.
     */
    @Override
    public void invalidate() {
        super.invalidate();
        restoreChildrenVisibility();
    }

    @Override
    public void onDraw(Canvas c) {
        super.onDraw(c);
        LogUtils.e("CustomDrawerLayout onDraw New");
    }

    /**
     * Runs the restore after each layout pass as well.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        LogUtils.e("CustomDrawerLayout onLayout New");
        restoreChildrenVisibility();

    }


    /**
     * Screen area that toggles the drawers; null turns that behaviour off.
     */
    private View clickOutView;

    public void setClickOutView(View clickOutView) {
        this.clickOutView = clickOutView;
    }

    /**
     * On ACTION_DOWN inside clickOutView's rectangle, found from raw screen coordinates on both
     * sides, it toggles the right drawer and then the left one. Each side has its own try, so an
     * exception on one side does not stop the other, and the event is consumed. Every other event
     * goes to DrawerLayout.
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        LogUtils.e("onTouchEvent  "+ev.getActionMasked());
        if (clickOutView != null) {
            if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
                int[] location = new int[2];
                clickOutView.getLocationOnScreen(location);
                RectF rectF = new RectF(location[0], location[1], location[0] + clickOutView.getWidth(), location[1] + clickOutView.getHeight());
                LogUtils.e("onTouchEvent ACTION_DOWN:"+location[0]+"    "+ location[1]+"    "+(location[0] + clickOutView.getWidth())+"    "+(location[1] + clickOutView.getHeight()));

                if (rectF.contains(ev.getRawX(),ev.getRawY())) {
                    try {
                        if (isDrawerOpen(Gravity.RIGHT)) {
                            closeDrawer(Gravity.RIGHT);
                        } else {
                            openDrawer(Gravity.RIGHT);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    try {
                        if (isDrawerOpen(Gravity.LEFT)) {
                            closeDrawer(Gravity.LEFT);
                        } else {
                            openDrawer(Gravity.LEFT);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                    return true;
                }
            }
        }


        return super.onTouchEvent(ev);
    }
}
