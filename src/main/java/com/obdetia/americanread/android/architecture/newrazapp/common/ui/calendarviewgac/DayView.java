/*
 * Shows one day number and colours itself from two flags: the view's own selected state and
 * marked, with selected taking precedence. Every setter calls refresh, so the colours follow the
 * flags at once.
 */
package com.obdetia.americanread.android.architecture.newrazapp.common.ui.calendarviewgac;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

/**
 * A day cell of CalendarViewGAC. A marked day (one the decorator has a count for) is drawn on a
 * light background; the selected day on a strong one.
 */
public class DayView extends TextView {
    private CalendarDay date;
    private boolean marked;

    public DayView(Context context, CalendarDay date) {
        super(context);
        this.date = date;
        setGravity(Gravity.CENTER);
        setText(String.valueOf(date.getDay()));
        refresh();
    }

    /** The day with its month made 1-12, so that toString() gives the date. */
    public CalendarDay getDate() {
        // Returns a new value on each call; the stored date keeps its 0-11 month, so it still
        // equals other days built from a Calendar.
        return CalendarDay.from(date.getYear(), date.getMonth() + 1, date.getDay());
    }

    public void setMarked(boolean marked) {
        this.marked = marked;
        refresh();
    }

    public void select() {
        setSelected(true);
        refresh();
    }

    public void unselect() {
        setSelected(false);
        refresh();
    }

    /**
     * Selected wins over marked, so a marked day shows the strong colour while selected and
     * returns to the light one when unselected.
     */
    private void refresh() {
        if (isSelected()) {
            setBackgroundColor(Color.parseColor("#FF9800"));
            setTextColor(Color.WHITE);
        } else if (marked) {
            setBackgroundColor(Color.parseColor("#FFE0B2"));
            setTextColor(Color.BLACK);
        } else {
            setBackgroundColor(Color.TRANSPARENT);
            setTextColor(Color.BLACK);
        }
    }
}
