/*
 * Mutable draft of a date range that keeps each end both as entered text and as the Calendar that
 * DateUtils.parseCalendar makes from it.
 */
package app.model2;

import java.util.Calendar;

import v2.DateUtils;

public final class DateRangeDraft {
     public int level;
     public long startTime;
     public long endTime;
     public int priority;
     public String startDateText;
     public String endDateText;
     public int colorIndex;
     public int repeatCount;
     public String label;
     public long remindTime;
     public long dueTime;
     public boolean pinned;
     public boolean archived;
     public Calendar startDate;
     public Calendar endDate;

     /**
      * Assigning endDateText directly leaves endDate stale, so go through this setter to keep the
      * text and its Calendar in step.
      */
     public final void setEndDateText(String text) {
          this.endDateText = text;
          this.endDate = DateUtils.parseCalendar(text);
     }

     /**
      * Same pairing as setEndDateText, for startDateText and startDate.
      */
     public final void setStartDateText(String text) {
          this.startDateText = text;
          this.startDate = DateUtils.parseCalendar(text);
     }
}
