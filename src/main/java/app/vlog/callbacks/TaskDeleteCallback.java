/*
 * Confirms deletion of a vlog task from a two-button dialog: the task is flagged deleted, dropped
 * from the activity's list and passed to the repository, after which its pending flag is cleared.
 * Cancelling does nothing.
 */
package app.vlog.callbacks;

import app.model2.VlogTask2;
import app.repeat.TwoButtonDialog;
import com.evteria.todo.ui.vlog.VlogTaskListenerImpl;

public final class TaskDeleteCallback implements TwoButtonDialog.ConfirmCallback {
    public final VlogTaskListenerImpl presenter; // 任务列表监听器实现
    public final VlogTask2 task; // vlog任务数据

    public TaskDeleteCallback(VlogTaskListenerImpl presenter, VlogTask2 task) {
        this.presenter = presenter;
        this.task = task;
    }

    @Override
    public void onConfirm() {
        VlogTask2 item = this.task;
        // Flagged before the repository call so the record it receives already carries deleted.
        item.deleted = true; // 任务删除标记

        VlogTaskListenerImpl presenter = this.presenter;
        presenter.activity.taskList.remove(item); // 从任务列表中移除任务

        presenter.activity.progressDialog.dismiss(); // 关闭进度对话框
        presenter.activity.repository.deleteVlogTasks(item); // 保存任务
        item.pending = false; // 取消保存中状态
    }

    @Override
    public void onCancel() {}
}
