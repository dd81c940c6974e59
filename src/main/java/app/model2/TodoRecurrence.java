/*
 * Mutable recurrence record with interval, day of week, repeat count, times, texts and flags.
 * archived is a boxed Boolean that starts null, and setDayOfWeek stores any int as given, with no
 * range check.
 */
package app.model2;

public final class TodoRecurrence {
     public int level;
     public long startTime;
     public int priority;
     public long endTime;
     public String title;
     public Boolean archived;
     public int repeatCount;
     public int interval;
     public int colorIndex;
     public int dayOfWeek;
     public long remindTime;
     public long dueTime;
     public boolean pinned;
     public boolean hidden;
     public String note;
     public String label;
     public String ruleText;

     public final void setDayOfWeek(int dayOfWeek) {
          this.dayOfWeek = dayOfWeek;
     }
}
