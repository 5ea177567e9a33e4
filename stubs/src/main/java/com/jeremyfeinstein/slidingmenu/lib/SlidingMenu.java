// Stand-in for com.jeremyfeinstein.slidingmenu.lib.SlidingMenu (SlidingMenu, not served): a frame that
// shows its menu view on one side, with a dimming shade beside it, while open; toggle() opens and
// closes it (without the library's animation and swipe gestures).
package com.jeremyfeinstein.slidingmenu.lib;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

public class SlidingMenu extends FrameLayout {
    public static final int LEFT = 0;
    public static final int RIGHT = 1;

    public interface OnOpenListener {
        void onOpen();
    }

    public interface OnOpenedListener {
        void onOpened();
    }

    public interface OnCloseListener {
        void onClose();
    }

    public interface OnClosedListener {
        void onClosed();
    }

    private final View shade;
    private View menu;
    private int mode = LEFT;
    private int shadowWidth;
    private int touchModeAbove;
    private boolean menuShowing;
    private OnOpenListener onOpenListener;
    private OnOpenedListener onOpenedListener;
    private OnCloseListener onCloseListener;
    private OnClosedListener onClosedListener;

    public SlidingMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        shade = new View(context);
        shade.setBackgroundColor(Color.argb(0x66, 0, 0, 0));
        shade.setVisibility(GONE);
        addView(shade);
        layoutChildren();
    }

    public void setMode(int mode) {
        this.mode = mode;
        layoutChildren();
    }

    public void setShadowWidth(int width) {
        shadowWidth = width;
        layoutChildren();
    }

    public void setMenu(View view) {
        if (menu != null) {
            removeView(menu);
        }
        menu = view;
        view.setVisibility(menuShowing ? VISIBLE : GONE);
        addView(view);
        layoutChildren();
    }

    /** 0: margin, 1: full screen, 2: none (the library's TOUCHMODE_*); kept, no swipe here. */
    public void setTouchModeAbove(int touchMode) {
        touchModeAbove = touchMode;
    }

    public boolean isMenuShowing() {
        return menuShowing;
    }

    public void toggle() {
        if (menuShowing) {
            if (onCloseListener != null) {
                onCloseListener.onClose();
            }
            show(false);
            if (onClosedListener != null) {
                onClosedListener.onClosed();
            }
        } else {
            if (onOpenListener != null) {
                onOpenListener.onOpen();
            }
            show(true);
            // The onOpened and onClosed callbacks fire right after onOpen and onClose here, while
            // the library fires them when its slide animation ends.
            if (onOpenedListener != null) {
                onOpenedListener.onOpened();
            }
        }
    }

    public void setOnOpenListener(OnOpenListener listener) {
        onOpenListener = listener;
    }

    public void setOnOpenedListener(OnOpenedListener listener) {
        onOpenedListener = listener;
    }

    public void setOnCloseListener(OnCloseListener listener) {
        onCloseListener = listener;
    }

    public void setOnClosedListener(OnClosedListener listener) {
        onClosedListener = listener;
    }

    private void show(boolean open) {
        menuShowing = open;
        shade.setVisibility(open ? VISIBLE : GONE);
        if (menu != null) {
            menu.setVisibility(open ? VISIBLE : GONE);
        }
    }

    private void layoutChildren() {
        int side = mode == RIGHT ? Gravity.RIGHT : Gravity.LEFT;
        int other = mode == RIGHT ? Gravity.LEFT : Gravity.RIGHT;
        shade.setLayoutParams(new LayoutParams(shadowWidth > 0 ? shadowWidth : LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT, other));
        if (menu != null) {
            menu.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, side));
        }
    }
}
