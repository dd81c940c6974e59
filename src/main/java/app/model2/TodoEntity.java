package app.model2;

public final class TodoEntity {
     public boolean pinned;
     public int level;
     public long startTime;
     public boolean archived;
     public final long beginTime;
     public final long finishTime;
     public int repeatCount;
     public final String title;
     public final long remindTime;
     public final long dueTime;
     public final boolean done;
     public final boolean hidden;
     public final int priority;
     public final int colorIndex;
     public final boolean template;
     public int id;

     /**
      * Template entities take id from template.level and always have zero priority and color. They
      * are the only entities with template set true.
      */
     public TodoEntity(TodoTemplate template) {
          this.id = template.level;
          this.priority = 0;
          this.colorIndex = 0;
          this.beginTime = template.startTime;
          this.finishTime = template.endTime;
          this.repeatCount = template.repeatCount;
          this.title = template.title;
          this.remindTime = template.remindTime;
          this.dueTime = template.dueTime;
          this.done = template.done;
          this.hidden = template.hidden;
          this.template = true;
     }

     /**
      * Task entities leave id at 0 and template false. pinned, level, startTime and archived keep
      * their defaults.
      */
     public TodoEntity(TodoTask task) {
          this.priority = task.priority;
          this.colorIndex = task.colorIndex;
          this.beginTime = task.startTime;
          this.finishTime = task.endTime;
          this.repeatCount = task.repeatCount;
          this.title = task.title;
          this.remindTime = task.remindTime;
          this.dueTime = task.dueTime;
          this.done = task.done;
          this.hidden = task.hidden;
          this.template = false;
     }
}
