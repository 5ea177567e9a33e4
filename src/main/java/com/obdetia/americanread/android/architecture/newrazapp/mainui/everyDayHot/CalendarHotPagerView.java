/*
 * Builds one month page of the hot calendar as a 7-by-7 grid: a row of Sunday-first weekday
 * labels, then 42 day cells covering six weeks. The constructor adds the headers before the cells,
 * so children 0–6 are headers and 7–48 are days. onMeasure and onLayout rely on that order when
 * they split the space into sevenths and wrap every seventh child. applyDecorator and
 * setPunchClockList push status and punch-in data into each cell, and cell clicks go to the owning
 * HotBadyCalendarViewGAC. The decorator sits in a static field, so every page shares the last one
 * applied.
 */
package com.obdetia.americanread.android.architecture.newrazapp.mainui.everyDayHot;

import android.content.Context;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obdetia.americanread.android.architecture.newrazapp.R;
import com.obdetia.americanread.android.architecture.newrazapp.common.httpresponse.DayListResponse;
import com.obdetia.americanread.android.architecture.newrazapp.common.ui.calendarviewgac.CalendarDay;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.LogUtils;

import calendar.util.CalendarUtils;
import calendar.util.RecordDayDecorator;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class CalendarHotPagerView extends ViewGroup implements View.OnClickListener {
    /**
     * Multiplier for the pixel sizes of the header text, also passed to every day cell.
     */
    float scale;
    private HotBadyCalendarViewGAC calendarView;
    private List<HotBadyDayView> dayViews = new ArrayList<>();
    /**
     * Static, so the decorator applied on any page is the one setPunchClockList reuses on every
     * page.
     */
    private static RecordDayDecorator decorator;
    /**
     * One-based month number, compared against HotBadyDayView.getDate(), which adds the same one
     * to the raw month.
     */
    private int currentMonth;
    List<DayListResponse.PunchClock> punchClockList ;
    CalendarDay firstDay;

//第一步
    public CalendarHotPagerView(Context context, CalendarDay firstDayCurrentMonth, HotBadyCalendarViewGAC calendar,float scale ) {
        super(context);
        this.scale = scale;
        // For example, a CalendarDay month of 0 gives currentMonth 1, which matches getDate() of
        // any cell in that month.
        currentMonth=firstDayCurrentMonth.getMonth()+1;
        this.calendarView = calendar;
        this.firstDay = firstDayCurrentMonth;
        //设置日历 头部 也就是周这一块
        addWeekdayHeaders();
        //设置日历主体部分 也就是天在那个月的那个位置存储
        addDayViews(firstDayCurrentMonth);
    }
    //第二步 设置日历 头部 也就是周这一块
    private void addWeekdayHeaders() {
        TextView weekDay0 = new TextView(getContext());
        weekDay0.setText("日");
        TextView weekDay1 = new TextView(getContext());
        weekDay1.setText("一");
        TextView weekDay2 = new TextView(getContext());
        weekDay2.setText("二");
        TextView weekDay3 = new TextView(getContext());
        weekDay3.setText("三");
        TextView weekDay4 = new TextView(getContext());
        weekDay4.setText("四");
        TextView weekDay5 = new TextView(getContext());
        weekDay5.setText("五");
        TextView weekDay6 = new TextView(getContext());
        weekDay6.setText("六");


        addView(weekDay0);
        addView(weekDay1);
        addView(weekDay2);
        addView(weekDay3);
        addView(weekDay4);
        addView(weekDay5);
        addView(weekDay6);

        weekDay0.setTextColor(getResources().getColor(R.color.black));
        weekDay1.setTextColor(getResources().getColor(R.color.black));
        weekDay2.setTextColor(getResources().getColor(R.color.black));
        weekDay3.setTextColor(getResources().getColor(R.color.black));
        weekDay4.setTextColor(getResources().getColor(R.color.black));
        weekDay5.setTextColor(getResources().getColor(R.color.black));
        weekDay6.setTextColor(getResources().getColor(R.color.black));

        weekDay0.setGravity(Gravity.CENTER);
        weekDay1.setGravity(Gravity.CENTER);
        weekDay2.setGravity(Gravity.CENTER);
        weekDay3.setGravity(Gravity.CENTER);
        weekDay4.setGravity(Gravity.CENTER);
        weekDay5.setGravity(Gravity.CENTER);
        weekDay6.setGravity(Gravity.CENTER);
        weekDay0.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (scale * 45));
        weekDay1.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (scale * 45));
        weekDay2.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (scale * 45));
        weekDay3.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (scale * 45));
        weekDay4.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (scale * 45));
        weekDay5.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (scale * 45));
        weekDay6.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (scale * 45));
    }
    //第三步 设置日历主体部分 也就是天在那个月的那个位置存储
    private void addDayViews(CalendarDay firstDayCurrentMonth) {
        dayViews.clear();
        Log.e("gac","firstDayCurrentMonth:"+firstDayCurrentMonth.toString());
        Calendar calendar =firstDayCurrentMonth.getCalendar();
        Log.e("gac","month:"+calendar.get(Calendar.MONTH));
        calendar.setFirstDayOfWeek(Calendar.SUNDAY);
        int delta = CalendarUtils.getWeekOffset(calendar);
        Log.e("gac","delta:"+delta);
        // When delta is positive the calendar moves back by delta minus one days. For example,
        // delta 4 moves it back 3 days, so the first cells show the tail of the previous month.
        if(delta > 0) {
            calendar.add(Calendar.DAY_OF_MONTH, 1-delta);
        }
        //遍历当前月份的塞入位置 42代表日历那个矩阵里面数量
        for( int i=0; i< 42; i++) {
            HotBadyDayView dayView = new HotBadyDayView(getContext(), calendar,0,scale );
            // Cells outside the month are INVISIBLE rather than GONE, so they are still measured
            // and laid out and keep the week columns aligned.
            if (currentMonth!=dayView.getDate().getMonth()){
                dayView.setVisibility(INVISIBLE);
            }
            // The calendar advances after each cell is built, so the 42 cells get consecutive
            // days.
            calendar.add(Calendar.DAY_OF_MONTH, 1);
            dayView.setOnClickListener(this);
            dayViews.add(dayView);
            addView(dayView);
        }
    }

    public void applyDecorator(RecordDayDecorator decorator ) {
        CalendarHotPagerView.decorator = decorator;
        for( HotBadyDayView dayView: dayViews) {
            // The decorator is queried with the raw-month day from getDay(), not the one-based
            // getDate().
            int mode = decorator.countFor(dayView.getDay());
            Log.e("gac","date:"+dayView.getDate()+" mode:"+mode );
            if (punchClockList!=null){
                dayView.setPunchClockList(punchClockList);
            }
            // updateState makes every cell visible again, so out-of-month cells hidden in
            // addDayViews reappear, drawn gray because the month flag is false for them.
            dayView.updateState(mode,currentMonth==dayView.getDate().getMonth(),false);
        }
    }

    @Override
    public void onClick(View v) {
        HotBadyDayView dayView = (HotBadyDayView)v;
        CalendarDay day = dayView.getDay();
        Calendar calendar = day.getCalendar();
        // The end-of-day time built here only feeds the log line; the clicked view itself is what
        // gets forwarded.
        calendar.set(Calendar.HOUR_OF_DAY, 23);
        calendar.set(Calendar.SECOND, 59);
        calendar.set(Calendar.MINUTE, 59);
        Date time = calendar.getTime();
        LogUtils.e("day.getTime() onClick " + time);
        calendarView.onDateClicked(dayView);
    }
    //布局排列
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int count = getChildCount();

        int dayWidth = 0;
        int dayHeight = 0;

        int left = 0;
        int top = 0;
        for( int loop=0; loop < count; loop++) {
            View view = getChildAt(loop);
            dayWidth = view.getMeasuredWidth();
            dayHeight = view.getMeasuredHeight();

            int right = left + dayWidth;
            int bottom = top + dayHeight;
            view.layout(left,top,right,bottom);

            //当设置换行时，要重新赋值
            if(loop%7 ==6) {
                top = bottom;
                left = 0;
            } else {
                left = right;
            }
        }
    }
    //测量宽高 影响日历的长 宽
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int sWidth = MeasureSpec.getMode(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        int sHeight = MeasureSpec.getMode(heightMeasureSpec);

        // Both sizes come only from the parent's specs, so an unspecified mode leaves nothing to
        // divide.
        if (sHeight == MeasureSpec.UNSPECIFIED || sWidth ==MeasureSpec.UNSPECIFIED){
            throw new IllegalStateException("CalendarPagerView should never be left to decide it's size");
        }

        // Every child gets exactly a seventh of each dimension, and integer division drops the
        // remainder. For example, a width of 705 gives 100-pixel cells and leaves 5 pixels unused
        // at the right.
        int dayWidthSpec = MeasureSpec.makeMeasureSpec( width/7, MeasureSpec.EXACTLY);
        int dayHeightSpec = MeasureSpec.makeMeasureSpec(height/7, MeasureSpec.EXACTLY);

        setMeasuredDimension(width,height);

        int count = getChildCount();
        for( int i=0; i < count; i++) {
            View v = getChildAt(i);
            v.measure(dayWidthSpec,dayHeightSpec);
        }
    }

    /**
     * A decorator must already have been applied, because applyDecorator is rerun with the static
     * decorator to push the new list into every cell.
     */
    public void setPunchClockList(List<DayListResponse.PunchClock> punchClockList){
        this.punchClockList = punchClockList;
        applyDecorator(decorator);
    }

    public int getCurrentMonth(){
        return this.currentMonth;
    }
}
