/*
 * Formats a CalendarDay as its plain day-of-month number, using one SimpleDateFormat built with
 * the default locale.
 */
package app.calendar;

import com.prolificinteractive.materialcalendarview.CalendarDay;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Locale;

public class DayOfMonthFormatter implements DayLabelFormatter {

    private final DateFormat formatter;

    public DayOfMonthFormatter() {
        // Pattern "d" gives the day with no leading zero, so the fifth of a month prints as 5, not
        // 05.
        formatter = new SimpleDateFormat("d", Locale.getDefault());
    }

    @Override
    public String format(CalendarDay date) {
        return formatter.format(date.getDate());
    }
}
