/*
 * Contract for turning a calendar day into its label text, with a day-of-month default.
 */
package app.calendar;

import com.prolificinteractive.materialcalendarview.CalendarDay;

public interface DayLabelFormatter {

    DayLabelFormatter DEFAULT_FORMATTER = new DayOfMonthFormatter();

    String format(CalendarDay date);
}
