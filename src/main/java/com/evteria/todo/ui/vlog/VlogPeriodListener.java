package com.evteria.todo.ui.vlog;

import android.view.View;

import app.vlog.callbacks.TaskSaveCallback;
import app.model2.TodoItem2;
import app.model2.VlogTask2;
import app.todo.ui.TaskDateDialog;
import app.util.LogUtil;

/** Vlog 修改任务日期属性监听类 */
public final class VlogPeriodListener implements View.OnClickListener {
    public final VlogTaskAdapter owner;

    public VlogPeriodListener(VlogTaskAdapter adapter) {
        this.owner = adapter;
    }

    @Override
    public final void onClick(View view) {
        long click = System.currentTimeMillis();
        if (click - owner.remindTime > 500) {
            owner.remindTime = click;
            VlogTaskAdapter.VlogTaskListener listener = owner.listener;
            if (listener != null) {
                int position = (Integer) view.getTag();
                VlogTaskListenerImpl taskListener = (VlogTaskListenerImpl) listener;
                LogUtil.log(1, "VlogTaskAct", " 点击 修改 识别任务的日期时间周期属性");
                VlogTaskAct act = taskListener.activity;
                VlogTask2 task = (VlogTask2) act.taskList.get(position);
                TodoItem2 todoItem = new TodoItem2(task);
                if (act.taskDateDialog == null) {
                    act.taskDateDialog = new TaskDateDialog();
                }
                act.taskDateDialog.show(act.activity, todoItem);
                // The listener is set after show, and it replaces any listener left from an
                // earlier row.
                act.taskDateDialog.listener = new TaskSaveCallback(taskListener, todoItem, task);
            }
        }
    }
}
