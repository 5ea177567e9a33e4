/*
 * Turns a map of yyyy-MM-dd strings to counts into a set of CalendarDay values when constructed,
 * and answers count lookups by formatting a day back into the same string key through DateUtils2.
 */
package calendar.util;

import android.util.Log;

import com.obdetia.americanread.android.architecture.newrazapp.common.ui.calendarviewgac.CalendarDay;

import java.text.ParseException;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;

public class RecordDayDecorator {
   private HashSet<CalendarDay> decoratedDays;
   private HashMap<String, Integer> counts;

   public RecordDayDecorator(HashMap<String, Integer> counts) {
      this.counts=counts;
      decoratedDays=new HashSet<>();
      Iterator<String> iterator=counts.keySet().iterator();
      while (iterator.hasNext()){
         // If parsing throws, date keeps this current-time value, so today is added; an empty key
         // makes parse return null, which goes to CalendarDay.from.
         Date date=new Date();
         try {
            date= DateUtils2.parse(iterator.next());
         } catch (ParseException e) {
            e.printStackTrace();
         }
         decoratedDays.add(CalendarDay.from(date));
      }
   }
   public int countFor(CalendarDay calendarDay){
      String dateStr=DateUtils2.format(calendarDay.getDate());
      Log.e("gac","********************shouldDecorateGAC date:"+dateStr);
      if(counts.containsKey(dateStr)){
         return counts.get(dateStr).intValue();
      }
      // -1 marks a day with no entry in the map.
      return -1;
   }
}
