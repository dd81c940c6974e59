package app.taskdialog;

import app.repeat.TwoButtonDialog;

import com.evteria.todo.ui.list.TaskAct;

public final class TaskClearCallback implements TwoButtonDialog.ConfirmCallback {

    public final TaskAct taskAct;

    public TaskClearCallback(TaskAct taskAct) {
        this.taskAct = taskAct;
    }

    /**
     * Confirming hands off to killTaskAct; cancelling changes nothing.
     */
    @Override
    public final void onConfirm() {
        taskAct.killTaskAct();
    }

    @Override
    public final void onCancel() {
    }
}
