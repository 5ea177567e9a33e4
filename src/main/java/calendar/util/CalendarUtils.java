/*
 * Turns times into calendar days of the GMT+8 zone and reads the weekday and day numbers the
 * calendar cells show.
 */
package calendar.util;

import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

/**
 * Day helpers for the warm-up calendar and countdown. Days start at midnight Beijing time (UTC+8),
 * the server's day.
 */
public class CalendarUtils {

  /** Midnight (UTC+8) of the day holding the given time. */
  public static Calendar getDayStart(Date date) {
    // The zone is fixed to GMT+8 instead of the device zone. Example: 01:00 UTC is 09:00 in GMT+8,
    // so the result is midnight GMT+8, which is 16:00 UTC of the previous day, for every user.
    Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("GMT+8"));
    calendar.setTime(date);
    calendar.set(Calendar.HOUR_OF_DAY, 0);
    calendar.set(Calendar.MINUTE, 0);
    calendar.set(Calendar.SECOND, 0);
    calendar.set(Calendar.MILLISECOND, 0);
    return calendar;
  }

  /** Day of week of the calendar's date, 1 for Sunday to 7 for Saturday. */
  public static int getWeekOffset(Calendar calendar) {
    // Reads in the calendar's own zone, so pass a calendar from getDayStart to get the GMT+8
    // weekday.
    return calendar.get(Calendar.DAY_OF_WEEK);
  }

  /** Day of month shown on a day cell. */
  public static int getDayLabel(Calendar calendar) {
    return calendar.get(Calendar.DAY_OF_MONTH);
  }
}
