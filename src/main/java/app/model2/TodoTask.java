package app.model2;

public final class TodoTask {
     public boolean pinned;
     public int level;
     public boolean archived;
     public int priority;
     public int colorIndex;
     public long startTime;
     public long endTime;
     public int repeatCount;
     public String title;
     public long remindTime;
     public long dueTime;
     public boolean done;
     public boolean hidden;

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
      * The entity's beginTime and finishTime become startTime and endTime. pinned, level and
      * archived are not copied and keep their defaults.
      */
     public TodoTask(TodoEntity todoEntity) {
          this.done = todoEntity.done;
          this.hidden = todoEntity.hidden;
          this.priority = todoEntity.priority;
          this.colorIndex = todoEntity.colorIndex;
          this.startTime = todoEntity.beginTime;
          this.endTime = todoEntity.finishTime;
          this.repeatCount = todoEntity.repeatCount;
          this.title = todoEntity.title;
          this.remindTime = todoEntity.remindTime;
          this.dueTime = todoEntity.dueTime;
     }

     /**
      * Leaves every field at its default for the caller to fill in.
      */
     public TodoTask() {
     }
}
