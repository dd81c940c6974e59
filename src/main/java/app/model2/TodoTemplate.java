package app.model2;

public final class TodoTemplate {
     public boolean pinned;
     public int priority;
     public boolean archived;
     public int level;
     public long endTime;
     public int repeatCount;
     public String title;
     public boolean done;
     public boolean hidden;
     public long startTime;
     public long remindTime;
     public long dueTime;

     public final String getTitle() {
          return this.title;
     }

     public final long getStartTime() {
          return this.startTime;
     }

     public final void setEndTime(long endTime) {
          this.endTime = endTime;
     }

     public final void setRepeatCount(int repeatCount) {
          this.repeatCount = repeatCount;
     }

     /**
      * level takes entity.id, so level 7 becomes id 7 and comes back as 7 after a round trip;
      * priority, pinned and archived are not copied and stay at defaults.
      */
     public TodoTemplate(TodoEntity todoEntity) {
          this.done = todoEntity.done;
          this.hidden = todoEntity.hidden;
          this.level = todoEntity.id;
          this.startTime = todoEntity.beginTime;
          this.endTime = todoEntity.finishTime;
          this.repeatCount = todoEntity.repeatCount;
          this.title = todoEntity.title;
          this.remindTime = todoEntity.remindTime;
          this.dueTime = todoEntity.dueTime;
     }

     /**
      * A new template starts not done and hidden, with startTime, remindTime and dueTime at 0 and
      * priority at 0.
      */
     public TodoTemplate(String title, int level, long endTime, int repeatCount) {
          this.level = level;
          this.endTime = endTime;
          this.repeatCount = repeatCount;
          this.title = title;
          this.done = false;
          this.hidden = true;
     }

     public TodoTemplate() {
     }
}
