/*
 * Converts between Date values and yyyy-MM-dd text through one shared static SimpleDateFormat
 * instance that both parse and format use.
 */
package calendar.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtils2 {
  public static String datePattern = "yyyy-MM-dd";
  private static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

  /**
   * Null or empty input returns null instead of throwing; any other text that does not match the
   * pattern still raises ParseException.
   */
  public static Date parse(String strDate) throws ParseException {
    return (StringChecker.isEmpty(strDate)) ? null
      : dateFormat.parse(strDate);
  }

  private static class StringChecker {
    static boolean isEmpty(String input) {
      return input == null || input.equals("");
    }
  }

  public static String format(Date date) {
    return dateFormat.format(date);
  }
}
