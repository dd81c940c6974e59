/*
 * Sort key of three Joda LocalDates whose text fields mirror each date's toString, in ISO
 * yyyy-MM-dd form, ordered by the start date alone.
 */
package app.model2;

import org.joda.time.LocalDate;

public final class TodoSortKey implements Comparable {
     public int priority;
     public String titleText;
     public LocalDate startRule;
     public boolean archived;
     public String noteText;
     public LocalDate endRule;
     public String labelText;
     public LocalDate dueRule;

     /**
      * Ascending by startRule only: an earlier start gives -1, a later one 1 and the same day 0;
      * both startRule values must be non-null.
      */
     @Override
     public final int compareTo(Object o) {
          TodoSortKey other = (TodoSortKey)o;
          if (this.startRule.isAfter(other.startRule)) {
               return 1;
          } else {
               return this.startRule.isBefore(other.startRule) ? -1 : 0;
          }
     }

     /**
      * archived is unboxed here, so a null argument throws NullPointerException, and priority
      * stays 0.
      */
     public TodoSortKey(LocalDate startRule, Boolean archived, LocalDate endRule, LocalDate dueRule) {
          this.titleText = startRule.toString();
          this.startRule = startRule;
          this.archived = archived;
          this.noteText = endRule.toString();
          this.endRule = endRule;
          this.labelText = dueRule.toString();
          this.dueRule = dueRule;
     }

     public TodoSortKey() {
     }
}
