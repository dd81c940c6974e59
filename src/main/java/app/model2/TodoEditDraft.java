/*
 * Mutable edit draft that keeps the start, end and due dates both as text and as Calendars from
 * DateUtils.parseCalendar, and the rule both as text and as a Joda LocalDate. Each setter writes a
 * text field and its parsed partner together, so use the setters, not the fields, to keep the
 * pairs in step.
 */
package app.model2;

import com.evteria.todo.MyApplication;

import java.util.Calendar;

import app.util.DateUtil;
import org.joda.time.LocalDate;
import v2.DateUtils;

public final class TodoEditDraft {
     public int level;
     public long startTime;
     public long endTime;
     public String ruleText;
     public int priority;
     public String startDateText;
     public String endDateText;
     public int colorIndex;
     public int repeatCount;
     public String dueDateText;
     public int sortOrder;
     public String label;
     public String note;
     public long remindTime;
     public long dueTime;
     public boolean pinned;
     public boolean archived;
     public Calendar startDate;
     public Calendar endDate;
     public LocalDate rule;
     public Calendar dueDate;

     public final void setEndDateText(String text) {
          this.endDateText = text;
          this.endDate = DateUtils.parseCalendar(text);
     }

     public final void setStartDateText(String text) {
          this.startDateText = text;
          this.startDate = DateUtils.parseCalendar(text);
     }

     public final void setDueDateText(String text) {
          this.dueDateText = text;
          this.dueDate = DateUtils.parseCalendar(text);
     }

     /**
      * ruleText keeps the text exactly as given, even when blank, while rule gets the fallback
      * date; null text throws NullPointerException at trim(), and LocalDate.parse throws for text
      * that is not an ISO date.
      */
     public final void setRuleText(String text) {
          this.ruleText = text;
          // A blank rule text falls back to the application's date.
          if (text.trim().isEmpty()) {
               text = DateUtil.DATE.format(MyApplication.calendar.getTime());
          }

          this.rule = LocalDate.parse(text);
     }
}
