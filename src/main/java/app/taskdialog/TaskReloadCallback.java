package app.taskdialog;

import ui.TaskLabelSync;

import com.evteria.todo.MyApplication;
import com.evteria.todo.ui.list.TaskAct;

public final class TaskReloadCallback implements TaskLabelSync.TaskListener {
    public final TaskAct taskAct;

    public TaskReloadCallback(TaskAct taskAct) {
        this.taskAct = taskAct;
    }

    /**
     * Re-reads the task for the current user, then rebuilds the top, detail and record views in
     * that order.
     */
    @Override
    public final void onDelayed() {
        taskAct.task = taskAct.taskViewModel.getTodo(MyApplication.userId, taskAct.taskId);
        taskAct.initTopViews();
        taskAct.initDetailViews();
        taskAct.initRecordViews();
    }

    @Override
    public final void onCancel() {
    }
}
