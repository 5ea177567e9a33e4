/*
 * Keeps the first day of the shown month in one Calendar field and rebuilds the whole day grid
 * from it whenever the month changes or a decorator is set. Each grid row is a horizontal
 * LinearLayout of seven equal-weight cells: blank TextViews before the first day and after the
 * last, with DayViews in between. The view itself is the click listener for both arrows and every
 * DayView, so paging and day taps both arrive in onClick. The tapped view is kept in selectedView
 * and handed to the listener.
 */
package com.obdetia.americanread.android.architecture.newrazapp.common.ui.calendarviewgac;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import calendar.util.RecordDayDecorator;

import java.util.Calendar;

/**
 * Month calendar: a title with previous/next month buttons over a grid of day cells (weeks start
 * on Sunday). A tapped day is reported to the OnDateSelectedListener; days the decorator has a
 * count for are marked.
 */
public class CalendarViewGAC extends LinearLayout implements View.OnClickListener {

    public interface OnDateSelectedListener {
        void onDateSelected(DayView dayView);
    }

    /**
     * Column headers in Sunday-first order, which matches the lead computed in buildMonth.
     */
    private static final String[] WEEK_DAYS = {"日", "一", "二", "三", "四", "五", "六"};

    private TextView titleView;
    private TextView prevView;
    private TextView nextView;
    private LinearLayout gridLayout;
    /**
     * Held on day 1 so that DAY_OF_WEEK in buildMonth gives the weekday the month starts on;
     * adding months keeps it on day 1.
     */
    private Calendar month;
    private OnDateSelectedListener listener;
    private RecordDayDecorator decorator;
    /**
     * Cleared on each rebuild, since the DayViews it could point to are removed.
     */
    private DayView selectedView;

    public CalendarViewGAC(Context context) {
        this(context, null);
    }

    public CalendarViewGAC(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        month = Calendar.getInstance();
        month.set(Calendar.DAY_OF_MONTH, 1);

        LinearLayout header = new LinearLayout(context);
        header.setGravity(Gravity.CENTER);
        prevView = cell(context, "<");
        titleView = cell(context, "");
        nextView = cell(context, ">");
        // Zero width with weights 1:3:1 gives the title three fifths of the header.
        header.addView(prevView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        header.addView(titleView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 3));
        header.addView(nextView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        prevView.setOnClickListener(this);
        nextView.setOnClickListener(this);
        addView(header);

        LinearLayout week = new LinearLayout(context);
        for (String name : WEEK_DAYS) {
            week.addView(cell(context, name), new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        addView(week);

        gridLayout = new LinearLayout(context);
        gridLayout.setOrientation(VERTICAL);
        addView(gridLayout);
        buildMonth();
    }

    private TextView cell(Context context, String text) {
        TextView view = new TextView(context);
        view.setGravity(Gravity.CENTER);
        view.setPadding(0, 12, 0, 12);
        view.setText(text);
        return view;
    }

    public void setOnDateSelectedLintener(OnDateSelectedListener listener) {
        this.listener = listener;
    }

    public void setDecorator(RecordDayDecorator decorator) {
        this.decorator = decorator;
        // Rebuilds at once so the marks appear without paging.
        buildMonth();
    }

    private void buildMonth() {
        titleView.setText(month.get(Calendar.YEAR) + "年" + (month.get(Calendar.MONTH) + 1) + "月");
        gridLayout.removeAllViews();
        selectedView = null;
        // A clone is moved through the days so the stored month stays on day 1.
        Calendar day = (Calendar) month.clone();
        // Number of blank cells before day 1: DAY_OF_WEEK counts from SUNDAY = 1, so a month
        // starting on a Wednesday (4) gets 3.
        int lead = day.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
        // The month's real length, e.g. 28 or 29 for February.
        int days = day.getActualMaximum(Calendar.DAY_OF_MONTH);
        LinearLayout row = null;
        for (int i = 0; i < lead + days; i++) {
            // A new row every seven cells; i = 0 always opens the first row, so row is set before
            // anything is added to it.
            if (i % 7 == 0) {
                row = new LinearLayout(getContext());
                gridLayout.addView(row);
            }
            View child;
            if (i < lead) {
                child = new TextView(getContext()); // an empty cell one line tall (a plain View takes all the height it is offered)
            } else {
                // Cell i holds day i - lead + 1, e.g. with lead 3 the fourth cell (i = 3) is day
                // 1.
                day.set(Calendar.DAY_OF_MONTH, i - lead + 1);
                DayView dayView = new DayView(getContext(), CalendarDay.from(day));
                dayView.setPadding(0, 12, 0, 12);
                if (decorator != null) {
                    // Any count of zero or more marks the day; a negative count leaves it plain.
                    // Without a decorator, no day is marked.
                    dayView.setMarked(decorator.countFor(CalendarDay.from(day)) >= 0);
                }
                dayView.setOnClickListener(this);
                child = dayView;
            }
            // Zero width with weight 1 gives every cell a seventh of the row.
            row.addView(child, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        // fill the last week so every column keeps its width
        for (int i = (lead + days) % 7; i > 0 && i < 7; i++) {
            // Tops up the last row to seven cells: with 3 + 30 = 33 cells the last row holds 33 %
            // 7 = 5, so the loop adds 2 blanks; when the total is a multiple of 7 it adds none.
            row.addView(new TextView(getContext()), new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
    }

    @Override
    public void onClick(View v) {
        // Paging moves the stored month and rebuilds the grid, which also drops the selection.
        if (v == prevView) {
            month.add(Calendar.MONTH, -1);
            buildMonth();
        } else if (v == nextView) {
            month.add(Calendar.MONTH, 1);
            buildMonth();
        } else if (v instanceof DayView) {
            // The previously tapped day is unselected before the new one is stored and reported.
            if (selectedView != null) {
                selectedView.unselect();
            }
            selectedView = (DayView) v;
            if (listener != null) {
                listener.onDateSelected(selectedView);
            }
        }
    }
}
