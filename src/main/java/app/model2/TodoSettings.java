/*
 * Mutable field holder with title, note, priority, color, repeat count, remind and due times, and
 * flags.
 */
package app.model2;

public final class TodoSettings {
     public int level;
     public long startTime;
     public String title;
     public int priority;
     public int colorIndex;
     public String note;
     public int repeatCount;
     public long remindTime;
     public long dueTime;
     public boolean pinned;
     public boolean archived;
}
