package app.model2;

import java.util.Calendar;

import org.joda.time.LocalDate;

public final class TodoView {
     public String title;
     public int level;
     public boolean pinned;
     public boolean archived;
     public int itemRepeatCount;
     public int remindTime;
     public final long startTime;
     public final int priority;
     public final int colorIndex;
     public final String label;
     public final String note;
     public final int repeatCount;
     public final int dueTime;
     public final LocalDate schedule;
     public final Calendar startCalendar;
     public final Calendar endCalendar;
     public final long createdTime;

     /**
      * status goes to level and sortOrder to remindTime; none of the final fields change.
      */
     public final void updateFrom(TodoItem2 other) {
          this.title = other.title;
          this.level = other.status;
          this.pinned = other.isPinned;
          this.archived = other.isArchived;
          this.itemRepeatCount = other.repeatCount;
          this.remindTime = other.sortOrder;
     }

     public TodoView(TodoItem todoItem) {
          this.startTime = todoItem.startTime;
          this.priority = todoItem.priority;
          this.colorIndex = todoItem.colorIndex;
          this.label = todoItem.startText;
          this.note = todoItem.endText;
          this.repeatCount = todoItem.repeatCount;
          this.dueTime = todoItem.dueTime;
          this.schedule = todoItem.rule;
          this.startCalendar = Calendar.getInstance();
          this.endCalendar = Calendar.getInstance();
          this.startCalendar.setTime(todoItem.startCalendar.getTime());
          this.endCalendar.setTime(todoItem.endCalendar.getTime());
          this.createdTime = todoItem.createdTime;
     }
}
