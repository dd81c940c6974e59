package app.model2;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import app.util.DateUtil;
import com.evteria.todo.MyApplication;
import org.joda.time.LocalDate;

/**
 * One row of the ExampleTask table, a task of the example library. The table's rowId is kept in
 * id. The day-list setters keep the text and its parsed list paired, as TodoItem2 does for a task.
 */
public final class ExampleTask {
     public long id;
     public long groupId;
     public int sort;
     public String title;
     public String content;
     public int level;
     public boolean swAlarm;
     public boolean swPhone;
     public int timeType;
     public String startDate;
     public String endDate;
     public String currentStartDate;
     public String currentEndDate;
     public Calendar startDateParsed;
     public Calendar endDateParsed;
     public Calendar currentStartDateParsed;
     public Calendar currentEndDateParsed;
     public String aheadDays;
     public ArrayList aheadDayList;
     public int repeatRule;
     public int repeatParam;
     public boolean jumpHoliday;
     public boolean jumpWeekend;
     public String repeatDays;
     public List<LocalDate> tagList;
     public int repeatEndRule;
     public String repeatEndDay;
     public LocalDate repeatEndDate;
     public long serverModified;
     public boolean deleted;
     public boolean checked;

     /**
      * "1,3,5" gives [1, 3, 5]; empty pieces are skipped.
      */
     public final void setAheadDays(String str) {
          this.aheadDays = str;
          aheadDayList = new ArrayList();
          if (str == null) return;
          for (String part : str.split(",")) {
               if (!part.isEmpty()) {
                    aheadDayList.add(Integer.parseInt(part));
               }
          }
     }

     public final void setRepeatDays(String str) {
          this.repeatDays = str;
          tagList = new ArrayList();
          if (str == null) return;
          for (String part : str.split(",")) {
               if (!part.isEmpty()) {
                    tagList.add(LocalDate.parse(part));
               }
          }
     }

     /**
      * A blank day falls back to today's date, as TodoItem2.setCategoryId does.
      */
     public final void setRepeatEndDay(String str) {
          this.repeatEndDay = str;
          String day = str == null || str.trim().isEmpty() ? DateUtil.DATE.format(MyApplication.calendar.getTime()) : str;
          repeatEndDate = LocalDate.parse(day);
     }
}
