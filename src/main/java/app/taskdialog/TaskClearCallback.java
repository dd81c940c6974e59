/*
 * Connects a TwoButtonDialog to a TaskAct, so the dialog's answer decides whether the task screen
 * stays open; the callback keeps no state besides that activity.
 */
package app.taskdialog;

import app.repeat.TwoButtonDialog;

import com.evteria.todo.ui.list.TaskAct;

public final class TaskClearCallback implements TwoButtonDialog.ConfirmCallback {

    public final TaskAct taskAct;

    public TaskClearCallback(TaskAct taskAct) {
        this.taskAct = taskAct;
    }

    /**
     * Confirming closes the task screen; cancelling changes nothing.
     */
    @Override
    public final void onConfirm() {
        taskAct.finish();
    }

    @Override
    public final void onCancel() {
    }
}
