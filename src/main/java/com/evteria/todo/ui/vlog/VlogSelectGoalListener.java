/*
 * Handles a Vlog row's select-goal button by opening the activity's shared SelectTaskDialog and
 * then setting a DateSelectCallback that carries the row position. Unlike the other row listeners,
 * it does not read the task from act.taskList. Clicks within 500 ms of the adapter's endTime are
 * dropped.
 */
package com.evteria.todo.ui.vlog;

import android.view.View;

import app.vlog.callbacks.DateSelectCallback;
import app.todo.dialog.SelectTaskDialog;
import app.util.LogUtil;

/** Vlog 选择目标任务监听类 */
public final class VlogSelectGoalListener implements View.OnClickListener {
    public final VlogTaskAdapter owner;

    public VlogSelectGoalListener(VlogTaskAdapter adapter) {
        this.owner = adapter;
    }

    @Override
    public final void onClick(View view) {
        long click = System.currentTimeMillis();
        if (click - owner.endTime > 500) {
            owner.endTime = click;
            VlogTaskAdapter.VlogTaskListener listener = owner.listener;
            if (listener != null) {
                int position = (Integer) view.getTag();
                VlogTaskListenerImpl taskListener = (VlogTaskListenerImpl) listener;
                LogUtil.log(1, "VlogTaskAct", " 点击 选择 匹配的目标任务");
                VlogTaskAct act = taskListener.activity;
                if (act.selectTaskDialog == null) {
                    act.selectTaskDialog = new SelectTaskDialog();
                }
                act.selectTaskDialog.show5(act.activity);
                // The callback is replaced on each click, so the dialog reports back for the row
                // that was clicked last.
                act.selectTaskDialog.callback = new DateSelectCallback(taskListener, position);
            }
        }
    }
}
