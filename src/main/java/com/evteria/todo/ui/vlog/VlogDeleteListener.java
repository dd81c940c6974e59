/*
 * Handles a long press on a Vlog row by opening the activity's shared delete dialog with a
 * TaskDeleteCallback for that row's task. The warning text depends on where the task was already
 * added, as shown by recordIdMatch. Unlike the click listeners, this one has no 500 ms debounce.
 */
package com.evteria.todo.ui.vlog;

import android.view.View;

import app.vlog.callbacks.TaskDeleteCallback;
import app.model2.VlogTask2;
import app.repeat.TwoButtonDialog;
import app.util.LogUtil;

/** Vlog 弹出删除任务记录警告框监听类 */
public final class VlogDeleteListener implements View.OnLongClickListener {
    public final VlogTaskAdapter owner;

    public VlogDeleteListener(VlogTaskAdapter adapter) {
        this.owner = adapter;
    }

    @Override
    public final boolean onLongClick(View view) {
        VlogTaskAdapter.VlogTaskListener listener = owner.listener;
        if (listener != null) {
            int position = (Integer) view.getTag();
            VlogTaskListenerImpl taskListener = (VlogTaskListenerImpl) listener;
            LogUtil.log(1, "VlogTaskAct", " 点击 弹出 删除dialog");
            VlogTaskAct act = taskListener.activity;
            VlogTask2 task = (VlogTask2) act.taskList.get(position);
            if (act.deleteDialog == null) {
                act.deleteDialog = new TwoButtonDialog();
            }
            TwoButtonDialog deleteDialog = act.deleteDialog;
            deleteDialog.listener = new TaskDeleteCallback(taskListener, task);
            // A recordIdMatch of 5 picks the processing-record warning, 0 picks the task-list
            // warning, and -1 (any negative) picks the plain question.
            long recordId = task.recordIdMatch;
            // 已添加到处理记录 / 已添加到任务列表 / 未添加
            String message = recordId > 0L
                    ? "任务已被添加到目标任务的处理记录中，删除操作不会影响已添加的处理记录。\n确定删除这个任务吗？"
                    : recordId == 0L
                    ? "任务已被添加到任务列表中，删除操作不会影响已添加的任务。\n确定删除这个任务吗？"
                    : "确定删除这个任务吗？";
            deleteDialog.show4(act.activity, "删除任务", message, "确定", "取消");
        }
        // Returns true even when there is no listener, so the long press is always consumed.
        return true;
    }
}
