package app.calendar;

import android.text.SpannableStringBuilder;

import com.prolificinteractive.materialcalendarview.CalendarDay;

public class LabelledDayFormatter implements DayTitleFormatter {

    private final CharSequence[] labels;

    public LabelledDayFormatter(CharSequence[] labels) {
        if(labels == null) {
            throw new IllegalArgumentException("Label array cannot be null");
        }
        // At least 12 labels are required; getTitle indexes them by day.getMonth(), and an index outside
        // the array throws.
        if(labels.length < 12) {
            throw new IllegalArgumentException("Label array is too short");
        }
        this.labels = labels;
    }

    @Override
    public CharSequence getTitle(CalendarDay day) {
        return new SpannableStringBuilder().append(labels[day.getMonth()]).append(" ").append(String.valueOf(day.getYear()));
    }
}
