/*
 * Closes the SaveHolder dialog and opens the add-task dialog with a blank task dated today. The
 * task has repeat, sound and reminders off and is marked favourite. The add dialog is built once
 * and cached on the host. Each accepted tap gives it a fresh task and a new callback that
 * refreshes the list after an add.
 */
package app.todo.ui;

import android.view.View;

import app.model2.TodoItem2;

import com.evteria.todo.MyApplication;

public final class CreateTaskClickListener implements View.OnClickListener {
    public final SaveHolder host;

    public CreateTaskClickListener(SaveHolder host) {
        this.host = host;
    }

    @Override
    public final void onClick(View view) {
        long click = System.currentTimeMillis();
        // This 500 ms debounce shares host.lastClickTime with the other SaveHolder listeners.
        if (click - this.host.lastClickTime > 500L) {
            this.host.lastClickTime = click;
            this.host.dialog.dismiss();
            org.joda.time.LocalDate today = new org.joda.time.LocalDate();
            TodoItem2 todoItem = new TodoItem2();
            todoItem.localId = MyApplication.userId;
            todoItem.updateTime = 0L;
            todoItem.priority = 1;
            todoItem.title = "";
            todoItem.content = "";
            todoItem.completed = Boolean.FALSE;
            todoItem.status = 1;
            todoItem.isPinned = false;
            todoItem.isArchived = false;
            todoItem.colorIndex = 0;
            // Joda LocalDate.toDate() returns local midnight, so startCalendar is 00:00:00.000
            // today, and endCalendar starts there before its time fields are raised.
            todoItem.startCalendar.setTime(today.toDate());
            todoItem.endCalendar.setTime(today.toDate());
            // the new task ends at the last moment of the day
            todoItem.endCalendar.set(11, 23);
            todoItem.endCalendar.set(12, 59);
            todoItem.endCalendar.set(13, 59);
            todoItem.endCalendar.set(14, 999);
            // One timestamp string is reused, so the current cycle start, end and next start are identical.
            String currentTime = MyApplication.defaultDateTime;
            todoItem.setRemindStart(currentTime);
            todoItem.setRemindEnd(currentTime);
            todoItem.setRemindDate(currentTime);
            todoItem.setRepeatDays("");
            todoItem.repeatCount = 0;
            todoItem.repeatType = 0;
            todoItem.repeatEnabled = false;
            todoItem.soundEnabled = false;
            todoItem.setTagIds("");
            todoItem.reminderMode = -1;
            todoItem.setCategoryId(MyApplication.minDate.toString());
            todoItem.sortOrder = 1;
            todoItem.isFavorite = true;
            todoItem.isLocked = false;
            todoItem.isSynced = false;
            if (this.host.callback == null) {
                this.host.callback = new TaskAddDialog(this.host.context);
            }

            this.host.callback.show(todoItem);
            // addListener is assigned after show() and replaced on every tap, so only the newest
            // ListUpdateCallback is attached.
            this.host.callback.addListener = new ListUpdateCallback(host);
        }

    }
}
