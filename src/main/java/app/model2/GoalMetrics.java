/*
 * Mutable field holder pairing float completion and progress ratios and double score and weight
 * with priority, times, label and flags.
 */
package app.model2;

public final class GoalMetrics {
     public int priority;
     public long startTime;
     public long endTime;
     public float completionRatio;
     public float progressRatio;
     public double score;
     public double weight;
     public String label;
     public long remindTime;
     public long dueTime;
     public boolean pinned;
     public boolean archived;
}
