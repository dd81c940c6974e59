/*
 * Mutable to-do item ordered by its rule date, a Joda LocalDate, that carries start and end both
 * as text and as Calendars kept paired by the setters. The full constructor derives the text forms
 * from its LocalDate and Calendars. The no-arg constructor leaves every reference field null, so
 * rule must be set before compareTo runs, and the calendars before any code reads them.
 */
package app.model2;

import com.evteria.todo.MyApplication;

import java.util.Calendar;

import app.util.DateUtil;
import org.joda.time.LocalDate;
import v2.DateUtils;

public final class TodoItem implements Comparable {
     public long startTime;
     public long endTime;
     public long remindTime;
     public int level;
     public long createdTime;
     public int priority;
     public int colorIndex;
     public String title;
     public String startText;
     public String endText;
     public int repeatCount;
     public int dueTime;
     public LocalDate rule;
     public Calendar startCalendar;
     public Calendar endCalendar;
     public boolean pinned;
     public boolean archived;

     @Override
     public final int compareTo(Object o) {
          TodoItem other = (TodoItem)o;
          if (this.rule.isAfter(other.rule)) {
               return 1;
          } else {
               return this.rule.isBefore(other.rule) ? -1 : 0;
          }
     }

     public final void setEndDateText(String text) {
          this.endText = text;
          this.endCalendar = DateUtils.parseCalendar(text);
     }

     public final void setStartDateText(String text) {
          this.startText = text;
          this.startCalendar = DateUtils.parseCalendar(text);
     }

     /**
      * The raw text is stored in title, not in a separate rule-text field; null text throws
      * NullPointerException at trim(), and text that is not an ISO date makes LocalDate.parse
      * throw.
      */
     public final void setRuleText(String text) {
          this.title = text;
          // A blank rule text falls back to the application's date.
          if (text.trim().isEmpty()) {
               text = DateUtil.DATE.format(MyApplication.calendar.getTime());
          }

          this.rule = LocalDate.parse(text);
     }

     /**
      * title is rule.toString(), and the start and end texts use the DATE_TIME_SEC format. Both
      * calendars are copies, so later changes to the caller's start and end have no effect here.
      * colorIndex is always 1 and archived false.
      */
     public TodoItem(int level, long createdTime, int priority, LocalDate rule, Calendar start, Calendar end, int repeatCount) {
          this.level = level;
          this.createdTime = createdTime;
          this.priority = priority;
          this.colorIndex = 1;
          this.title = rule.toString();
          this.startText = DateUtil.DATE_TIME_SEC.format(start.getTime());
          this.endText = DateUtil.DATE_TIME_SEC.format(end.getTime());
          this.repeatCount = repeatCount;
          this.dueTime = 0;
          this.rule = rule;
          this.startCalendar = Calendar.getInstance();
          this.endCalendar = Calendar.getInstance();
          this.startCalendar.setTime(start.getTime());
          this.endCalendar.setTime(end.getTime());
          this.pinned = false;
          this.archived = false;
     }

     public TodoItem() {
     }
}
