/*
 * Mutable time range that holds start and end both as text and as Calendars, with setters that
 * replace a text and its parsed Calendar together.
 */
package app.model2;

import java.util.Calendar;

import app.util.DateUtil;
import v2.DateUtils;

public final class TodoRange {
     public long startTime;
     public long endTime;
     public long remindTime;
     public Calendar startCalendar;
     public Calendar endCalendar;
     public int level;
     public long createdTime;
     public String startText;
     public String endText;
     public boolean pinned;
     public boolean archived;

     public final void setEndDateText(String text) {
          this.endText = text;
          this.endCalendar = DateUtils.parseCalendar(text);
     }

     public final void setStartDateText(String text) {
          this.startText = text;
          this.startCalendar = DateUtils.parseCalendar(text);
     }

     /**
      * Text forms use DateUtil.DATE_TIME_SEC, and the Calendars are fresh copies, so later changes
      * to start or end do not reach this range; startTime, endTime and remindTime stay 0.
      */
     public TodoRange(int level, long createdTime, Calendar start, Calendar end) {
          this.level = level;
          this.createdTime = createdTime;
          this.startText = DateUtil.DATE_TIME_SEC.format(start.getTime());
          this.endText = DateUtil.DATE_TIME_SEC.format(end.getTime());
          this.startCalendar = Calendar.getInstance();
          this.endCalendar = Calendar.getInstance();
          this.startCalendar.setTime(start.getTime());
          this.endCalendar.setTime(end.getTime());
          this.pinned = false;
          this.archived = false;
     }

     /**
      * Both Calendars start at the current time, so they are non-null even before any setter runs,
      * while both texts stay null.
      */
     public TodoRange() {
          this.startCalendar = Calendar.getInstance();
          this.endCalendar = Calendar.getInstance();
     }
}
