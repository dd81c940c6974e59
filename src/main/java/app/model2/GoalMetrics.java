package app.model2;

/**
 * Holder for ratios and scores; no range is enforced on any of them.
 */
public final class GoalMetrics {
     public int level;
     public long startTime;
     public long endTime;
     public float completionRatio;
     public float progressRatio;
     public double score;
     public double weight;
     public String title;
     public long remindTime;
     public long dueTime;
     public boolean pinned;
     public boolean archived;
}
