/*
 * Keeps one static String-to-Integer map, and the getter returns that same map, not a copy.
 */
package calendar.util;

import java.util.HashMap;

public class DayCountCache {
  private static HashMap<String, Integer> dayCounts=new HashMap<>();
  public static HashMap<String, Integer> getDayCounts(){
    return dayCounts;
  }
}
