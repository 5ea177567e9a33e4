/*
 * Supplies a label for a day-of-week number, defaulting to calendar-based short names.
 */
package app.calendar;

public interface WeekdayLabelProvider {
    WeekdayLabelProvider DEFAULT_LABELS = new CalendarWeekdayLabels(com.prolificinteractive.materialcalendarview.CalendarUtils.getInstance());

    CharSequence getLabel(int dayOfWeek);
}
