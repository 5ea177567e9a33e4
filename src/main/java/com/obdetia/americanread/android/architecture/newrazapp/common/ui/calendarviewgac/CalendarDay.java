/*
 * Holds an immutable year, month and day, with factories that build it from separate numbers, a
 * Calendar, a Date or the current time. Equality, hashing and the text form compare and print the
 * three fields exactly as stored. Two values built with different month conventions therefore
 * never match.
 */
package com.obdetia.americanread.android.architecture.newrazapp.common.ui.calendarviewgac;

import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * One day of the calendar. As in material-calendarview, the month is kept as given: from(Calendar)
 * keeps Calendar's 0-11 month, so callers add one before toString() ("yyyy-MM-dd"), as
 * HotBadyDayView.getDate() and DayView.getDate() do.
 */
public class CalendarDay {
    private final int year;
    private final int month;
    private final int day;

    public CalendarDay(int year, int month, int day) {
        this.year = year;
        this.month = month;
        this.day = day;
    }

    public static CalendarDay from(int year, int month, int day) {
        return new CalendarDay(year, month, day);
    }

    public static CalendarDay from(Calendar calendar) {
        return new CalendarDay(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH));
    }

    /**
     * Uses the default time zone's calendar, so the time of day is dropped and the day is the
     * local one.
     */
    public static CalendarDay from(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return from(calendar);
    }

    public static CalendarDay today() {
        return from(Calendar.getInstance());
    }

    public int getYear() {
        return year;
    }

    public int getMonth() {
        return month;
    }

    public int getDay() {
        return day;
    }

    /** A new calendar at midnight of this day (month 0-11). */
    public Calendar getCalendar() {
        Calendar calendar = Calendar.getInstance();
        // clear() zeroes the hour, minute, second and millisecond that getInstance() copied from
        // the current time, so two calls for the same day give equal times.
        calendar.clear();
        calendar.set(year, month, day);
        return calendar;
    }

    public Date getDate() {
        return getCalendar().getTime();
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof CalendarDay)) {
            return false;
        }
        CalendarDay other = (CalendarDay) o;
        return year == other.year && month == other.month && day == other.day;
    }

    @Override
    public int hashCode() {
        // Packs the fields as decimal digits, e.g. year 12, month 3, day 7 gives (1200 + 3) × 100
        // + 7 = 120307. Month and day stay under 100, so different days do not collide.
        return (year * 100 + month) * 100 + day;
    }

    @Override
    public String toString() {
        // %02d pads to two digits, so month 3 and day 7 print as "03" and "07"; %04d pads the year
        // to four.
        return String.format(Locale.US, "%04d-%02d-%02d", year, month, day);
    }
}
