/*
 * Reacts to a task picked in SelectTaskDialog. It records the task's created time app-wide, then
 * looks the task up for the current user and shows the stored title in the fragment's target text.
 */
package app.concentration.ui;

import com.evteria.todo.MyApplication;

import app.model2.TodoItem2;

import app.todo.dialog.SelectTaskDialog;

public final class TaskSelectListener implements SelectTaskDialog.SelectCallback {

    private final ConcentrationFragment activity;

    public TaskSelectListener(ConcentrationFragment activity) {
        this.activity = activity;
    }

    @Override
    public final void onSelect(long createdTime, String title) {
        // Picking the same task again skips the lookup, because its time already equals
        // lastSyncTime.
        if (createdTime != MyApplication.lastSyncTime) {
            MyApplication.lastSyncTime = createdTime;
            TodoItem2 found = activity.taskDao.getProgress(MyApplication.userId,
                    MyApplication.lastSyncTime);
            // lastSyncTime is already updated when this runs. If no task is found, the previous
            // target text stays on screen. The displayed title comes from the lookup, not from the
            // title argument.
            if (found != null) {
                activity.targetText.setText(found.title);
            }
        }
    }

    @Override
    public final void onCancel() {
        // do nothing, no state
    }

}
