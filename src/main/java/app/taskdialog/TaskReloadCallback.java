/*
 * When the delay completes, re-reads the task for the current user and rebuilds the top, detail
 * and record views in that order; cancelling leaves everything unchanged.
 */
package app.taskdialog;

import app.todo.ui.TaskDelayController;

import com.evteria.todo.MyApplication;
import com.evteria.todo.ui.list.TaskAct;

public final class TaskReloadCallback implements TaskDelayController.DelayCallback {
    public final TaskAct taskAct;

    public TaskReloadCallback(TaskAct taskAct) {
        this.taskAct = taskAct;
    }

    @Override
    public final void onDelayed() {
        taskAct.task = taskAct.taskViewModel.getProgress(MyApplication.userId, taskAct.taskId);
        taskAct.initTopView();
        taskAct.initDetailView();
        taskAct.initRecordView();
    }

    @Override
    public final void onCancel() {
    }
}
