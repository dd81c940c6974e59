/*
 * Menu handler that duplicates the current task. After the shared 500 ms debounce it saves pending
 * edits, dismisses the menu, builds a copy with reset fields and opens the add dialog on it. Once
 * the copy is added, the activity is marked as changed and saveAndExit(true) runs.
 */
package app.taskdialog;

import android.view.View;

import com.evteria.todo.MyApplication;
import com.evteria.todo.ui.list.TaskAct;

import app.model2.TodoItem2;
import app.todo.ui.TaskAddDialog;

public final class TaskCopyClickListener implements View.OnClickListener {

    public final TaskAct activity;

    public TaskCopyClickListener(TaskAct activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        long now = System.currentTimeMillis();
        TaskAct act = this.activity;

        if (now - act.lastOptionClickTime <= 500) return;
        act.lastOptionClickTime = now;

        act.saveTaskChange();
        act.menuDialog.dismiss();

        // Create a copy of the task with modified fields
        TodoItem2 copy = new TodoItem2(act.task);
        // The copy takes the current userId as its localId. Its sortOrder of 1 and isSynced of
        // false keep it clear of the values that the other menu handlers reject.
        copy.localId = MyApplication.userId;
        copy.updateTime = 0L;
        copy.completed = Boolean.FALSE;
        copy.sortOrder = 1;
        copy.isFavorite = true;
        copy.isSynced = false;

        if (act.calendarHelper == null) {
            act.calendarHelper = new TaskAddDialog(act.activityRef);
        }
        // The dialog is created once per activity; the added-listener is replaced on every copy.
        act.calendarHelper.show(copy);

        // mark the data as changed once the copy is added
        act.calendarHelper.addListener =
                new TaskAddDialog.OnTaskAddedListener() {
                    @Override
                    public final void onAdded(long taskId) {
                        act.hasChange = Boolean.TRUE;
                        act.saveAndExit(true);
                    }
                };
    }
}
