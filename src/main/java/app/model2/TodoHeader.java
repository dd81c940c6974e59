/*
 * Mutable field holder with title, label, priority, color, repeat count, times and pinned and
 * archived flags.
 */
package app.model2;

public final class TodoHeader {
     public int level;
     public long startTime;
     public String title;
     public int priority;
     public int colorIndex;
     public String label;
     public int repeatCount;
     public long remindTime;
     public long dueTime;
     public boolean pinned;
     public boolean archived;
}
