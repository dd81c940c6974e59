/*
 * Mutable holder of a to-do's texts, level, times, color and repeat count; archived is a boxed
 * Boolean, so it starts null, not false.
 */
package app.model2;

import java.util.Calendar;

public final class TodoBrief {
     public int level;
     public String title;
     public String label;
     public String note;
     public Boolean archived;
     public String ruleText;
     public long startTime;
     public Calendar startCalendar;
     public long endTime;
     public String dueText;
     public int colorIndex;
     public int repeatCount;
}
