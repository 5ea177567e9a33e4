/*
 * Builds a title from a day's month and year, formatted in the default locale with a formatter
 * created once per instance.
 */
package app.calendar;

import com.prolificinteractive.materialcalendarview.CalendarDay;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Locale;

public class MonthTitleFormatter implements DayTitleFormatter {

    private final DateFormat formatter;

    public MonthTitleFormatter() {
        // "LLLL" is the standalone full month name and "yyyy" the year, so the title is the month
        // name, a space, then the year.
        formatter = new SimpleDateFormat("LLLL yyyy", Locale.getDefault());
    }

    @Override
    public CharSequence getTitle(CalendarDay day) {
        return formatter.format(day.getDate());
    }
}
