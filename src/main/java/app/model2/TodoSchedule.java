package app.model2;

import java.util.Calendar;

public final class TodoSchedule {
     public long timestamp;
     public final long startTime;
     public long endTime;
     public final String title;
     public final int priority;
     public final boolean pinned;
     public final boolean archived;
     public final int level;
     public final int repeatCount;
     public final boolean hidden;
     public int colorIndex;
     public int remindCount;
     public boolean deleted;
     public int order;
     public long lastUpdated;
     public boolean selected;
     public boolean template;
     public int dueTime;
     public int remindTime;
     public Calendar startCalendar;
     public Calendar endCalendar;
     public int sortOrder;
     public int progress;
     public int done;

     /**
      * Takes the times and title from the entity and fixes priority, level and repeatCount at 0,
      * pinned and archived at false and hidden at true. The entity's pinned goes to deleted, level
      * to order, startTime to lastUpdated, archived to selected, priority to dueTime and
      * colorIndex to remindTime; both Calendars stay null.
      */
     public TodoSchedule(TodoEntity todoEntity) {
          this.startTime = todoEntity.beginTime;
          this.endTime = todoEntity.finishTime;
          this.title = todoEntity.title;
          this.priority = 0;
          this.pinned = false;
          this.archived = false;
          this.level = 0;
          this.repeatCount = 0;
          this.hidden = true;
          this.colorIndex = 0;
          this.remindCount = 0;
          this.deleted = todoEntity.pinned;
          this.order = todoEntity.level;
          this.lastUpdated = todoEntity.startTime;
          this.selected = todoEntity.archived;
          this.template = todoEntity.template;
          this.dueTime = todoEntity.priority;
          this.remindTime = todoEntity.colorIndex;
     }

     /**
      * startTime takes updateTime, endTime takes createTime, priority takes status and level takes
      * colorIndex. The remind Calendars are copied into fresh instances, so both must be non-null.
      * deleted and selected become true and hidden false, while timestamp, template, dueTime,
      * remindTime and done keep their defaults.
      */
     public TodoSchedule(TodoItem2 todoItem) {
          this.startTime = todoItem.updateTime;
          this.endTime = todoItem.createTime;
          this.title = todoItem.title;
          this.priority = todoItem.status;
          this.pinned = todoItem.isPinned;
          this.archived = todoItem.isArchived;
          this.level = todoItem.colorIndex;
          this.startCalendar = Calendar.getInstance();
          this.endCalendar = Calendar.getInstance();
          this.startCalendar.setTime(todoItem.remindStartCalendar.getTime());
          this.endCalendar.setTime(todoItem.remindEndCalendar.getTime());
          this.repeatCount = todoItem.repeatCount;
          this.sortOrder = todoItem.sortOrder;
          this.progress = 0;
          this.hidden = false;
          this.colorIndex = 0;
          this.remindCount = 0;
          this.deleted = true;
          this.order = 0;
          this.lastUpdated = 0L;
          this.selected = true;
     }
}
