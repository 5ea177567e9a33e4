/*
 * Contract for producing the title text shown for a given calendar day.
 */
package app.calendar;

import com.prolificinteractive.materialcalendarview.CalendarDay;

public interface DayTitleFormatter {

    CharSequence getTitle(CalendarDay day);
}
