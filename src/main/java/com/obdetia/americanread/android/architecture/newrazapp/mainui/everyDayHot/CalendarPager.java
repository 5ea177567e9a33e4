/*
 * ViewPager subclass for the warm-up calendar's month pages. It only forwards the two standard
 * view constructors, so it behaves like a plain ViewPager.
 */
package com.obdetia.americanread.android.architecture.newrazapp.mainui.everyDayHot;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

/**
 * Pager of the warm-up calendar's month pages (layout_hot_calendar, id pager).
 */
public class CalendarPager extends ViewPager {

    public CalendarPager(Context context) {
        super(context);
    }

    public CalendarPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
