package app.calendar;

import java.util.Calendar;
import java.util.Locale;

/**
 * Uses a {@link Calendar} instance to give you a list of labels for the weekdays. You should provide a Calendar using the {@link java.util.Calendar#getFirstDayOfWeek()} you want
 */
public class CalendarWeekdayLabels implements WeekdayLabelProvider {

    private final Calendar calendar;

    public CalendarWeekdayLabels(final Calendar calendar) {
        // Reading a field makes the calendar compute its fields before it is stored
        calendar.get(Calendar.DAY_OF_WEEK);
        this.calendar = calendar;
    }

    @Override
    public CharSequence getLabel(int dayOfWeek) {
        // dayOfWeek takes Calendar constants, e.g. Calendar.SUNDAY (1). Each call changes the
        // stored calendar, and the name follows the default locale at call time.
        calendar.set(Calendar.DAY_OF_WEEK, dayOfWeek);
        return calendar.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.SHORT, Locale.getDefault());
    }
}
