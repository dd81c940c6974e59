/*
 * Mutable progress record of ids, times, counts, texts and flags, with plain accessors for
 * startTime and level and setters for endTime and level. startTime and startTimeValue are separate
 * fields, and getStartTime reads only startTime.
 */
package app.model2;

public final class TodoProgress {
     public int id;
     public long startTime;
     public int priority;
     public long startTimeValue;
     public int sortOrder;
     public long remindTime;
     public int colorIndex;
     public long dueTime;
     public long endTime;
     public int level;
     public long dayCount;
     public long createdTime;
     public boolean pinned;
     public long updatedTime;
     public long doneTime;
     public boolean archived;
     public boolean hidden;
     public String title;
     public String note;
     public String label;
     public String ruleText;

     public final long getStartTime() {
          return this.startTime;
     }

     public final int getLevel() {
          return this.level;
     }

     public final void setEndTime(long endTime) {
          this.endTime = endTime;
     }

     public final void setLevel(int level) {
          this.level = level;
     }
}
