/*
 * Mutable field holder for level, times, color index, label and pinned and archived flags, with no
 * behavior.
 */
package app.model2;

public final class AlarmSettings {
     public int level;
     public long startTime;
     public long endTime;
     public int colorIndex;
     public String label;
     public long remindTime;
     public long dueTime;
     public boolean pinned;
     public boolean archived;
}
