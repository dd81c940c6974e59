package com.evteria.todo.ui.vlog;

import android.view.View;

import androidx.fragment.app.ListTextOutlines;

import app.vlog.callbacks.DateSelectCallbackB;
import app.model2.TodoItem2;
import app.model2.VlogTask2;
import app.repeat.RepeatUtil;
import app.todo.ui.TaskAddDialog;
import app.util.LogUtil;

/** Vlog 确认新增任务监听类 */
public final class VlogAddTaskListener implements View.OnClickListener {
    public final VlogTaskAdapter owner;

    public VlogAddTaskListener(VlogTaskAdapter adapter) {
        this.owner = adapter;
    }

    @Override
    public final void onClick(View view) {
        long click = System.currentTimeMillis();
        // Each listener type uses its own adapter timestamp (updatedTime here), so the 500 ms
        // debounce applies per button kind and is shared by all rows.
        if (click - owner.updatedTime > 500) {
            owner.updatedTime = click;
            VlogTaskAdapter.VlogTaskListener listener = owner.listener;
            if (listener != null) {
                // The tag must be an Integer row index into act.taskList, or the cast fails.
                int position = (Integer) view.getTag();
                VlogTaskListenerImpl taskListener = (VlogTaskListenerImpl) listener;
                LogUtil.log(1, "VlogTaskAct", " 点击 确认 新增任务");
                VlogTaskAct act = taskListener.activity;
                VlogTask2 task = (VlogTask2) act.taskList.get(position);
                TodoItem2 todoItem = new TodoItem2(task);
                // 备注末尾追加来源日记
                todoItem.content = ListTextOutlines.appendTwo(new StringBuilder().append(todoItem.content).append("\n\n——来自日记\""),
                        act.recordTitle, "\"");
                RepeatUtil.resetTask(todoItem);
                if (act.taskAddDialog == null) {
                    act.taskAddDialog = new TaskAddDialog(act.activity);
                }
                act.taskAddDialog.show(todoItem);
                // addListener is set after show, and the callback keeps the original VlogTask2
                // next to the listener.
                act.taskAddDialog.addListener = new DateSelectCallbackB(taskListener, task);
            }
        }
    }
}
