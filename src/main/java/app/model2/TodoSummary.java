/*
 * Mutable summary holder; archived is a boxed Boolean that starts null.
 */
package app.model2;

public final class TodoSummary {
     public int priority;
     public int level;
     public String title;
     public String note;
     public String label;
     public Boolean archived;
     public String ruleText;
     public String dueText;
     public long dueTime;
}
