/*
 * Mutable holder for a time span, color index, label, remind time and archived flag.
 */
package app.model2;

public final class ReminderEntry {
     public long startTime;
     public long endTime;
     public int colorIndex;
     public String label;
     public long remindTime;
     public boolean archived;
}
