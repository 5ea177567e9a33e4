/*
 * Pager adapter giving one calendar page per month for the last MONTHS_BACK months plus the
 * current one. Each page gets the shared day decorator and punch-clock list when it is created.
 * The two setters push new values into every page that is still alive. PagerDates maps positions
 * to months and back, both counted from the current month.
 */
package com.obdetia.americanread.android.architecture.newrazapp.mainui.everyDayHot;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.obdetia.americanread.android.architecture.newrazapp.common.httpresponse.DayListResponse;
import com.obdetia.americanread.android.architecture.newrazapp.common.ui.calendarviewgac.CalendarDay;

import calendar.util.RecordDayDecorator;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * One CalendarHotPagerView per month, from PagerDates.MONTHS_BACK months ago up to the current
 * month. Pages are rebuilt on notifyDataSetChanged so they show the latest punch-clock days.
 */
public class CalendarPagerAdapter extends PagerAdapter {
    private Context context;
    /**
     * Handed to every page it creates.
     */
    private HotBadyCalendarViewGAC calendarView;
    private float scale;
    private RecordDayDecorator decorator;
    /**
     * Starts empty, so pages built before setPunchClockItems show no punch-clock days.
     */
    private List<DayListResponse.PunchClock> punchClockItems = new ArrayList<>();
    /**
     * Pages currently attached to the container. The setters rely on this list, and destroyItem
     * keeps it in step.
     */
    private List<CalendarHotPagerView> pages = new ArrayList<>();

    public CalendarPagerAdapter(Context context, HotBadyCalendarViewGAC calendarView, float scale) {
        this.context = context;
        this.calendarView = calendarView;
        this.scale = scale;
        // Starts from the cached day counts, so pages show marks before setDecorator is called.
        this.decorator = new RecordDayDecorator(calendar.util.DayCountCache.getDayCounts());
    }

    @Override
    public int getCount() {
        // 24 past months plus the current month gives 25 pages. Position 24 is the current month.
        return PagerDates.MONTHS_BACK + 1;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        CalendarHotPagerView page = new CalendarHotPagerView(context, PagerDates.dayAt(position), calendarView, scale);
        page.applyDecorator(decorator);
        page.setPunchClockList(punchClockItems);
        container.addView(page);
        pages.add(page);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
        pages.remove(object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public int getItemPosition(Object object) {
        // Every page is reported as changed, so notifyDataSetChanged destroys and rebuilds them
        // all with the latest decorator and list.
        return POSITION_NONE;
    }

    public void setDecorator(RecordDayDecorator decorator) {
        this.decorator = decorator;
        for (CalendarHotPagerView page : pages) {
            page.applyDecorator(decorator);
        }
    }

    public void setPunchClockItems(List<DayListResponse.PunchClock> punchClockItems) {
        // The same list reference is shared with every page, not a copy.
        this.punchClockItems = punchClockItems;
        for (CalendarHotPagerView page : pages) {
            page.setPunchClockList(punchClockItems);
        }
    }

    /**
     * Maps pager positions to the first day of each month.
     */
    public static class PagerDates {
        static final int MONTHS_BACK = 24;

        /**
         * The day is set to 1 before stepping back, so the result is always the first of a month,
         * whatever today's date is.
         */
        private static Calendar firstMonth() {
            Calendar calendar = Calendar.getInstance();
            calendar.set(Calendar.DAY_OF_MONTH, 1);
            calendar.add(Calendar.MONTH, -MONTHS_BACK);
            return calendar;
        }

        public static CalendarDay dayAt(int position) {
            Calendar calendar = firstMonth();
            calendar.add(Calendar.MONTH, position);
            // Calendar.MONTH is zero-based and is passed straight to CalendarDay. positionOf
            // compares getMonth() on the same basis.
            return CalendarDay.from(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), 1);
        }

        public static int positionOf(CalendarDay day) {
            Calendar first = firstMonth();
            // Example: a day one year after the first month, in month 3 of that year, with the
            // first month at 5, gives 12 + 3 - 5 = 10. Results outside 0 to 24 are clamped to the
            // nearest end page.
            int position = (day.getYear() - first.get(Calendar.YEAR)) * 12 + day.getMonth() - first.get(Calendar.MONTH);
            return Math.max(0, Math.min(MONTHS_BACK, position));
        }
    }
}
