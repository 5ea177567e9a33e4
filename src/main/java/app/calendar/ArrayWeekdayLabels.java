package app.calendar;

/**
 * Provides labels via an array passed in the constructor. This array <b>must</b>
 * contain 7 elements, otherwise an exception is thrown
 */
public class ArrayWeekdayLabels implements WeekdayLabelProvider {

    private final CharSequence[] labels;

    public ArrayWeekdayLabels(CharSequence[] labels) {
        if(labels == null) {
            throw new IllegalArgumentException("Cannot be null");
        }
        if(labels.length != 7) {
            throw new IllegalArgumentException("Array must contain exactly 7 elements");
        }
        this.labels = labels;
    }

    @Override
    public CharSequence getLabel(int dayOfWeek) {
        // dayOfWeek is 1-based: 1 reads labels[0], 7 reads labels[6], and values outside 1 to 7
        // throw.
        return labels[dayOfWeek-1];
    }
}
