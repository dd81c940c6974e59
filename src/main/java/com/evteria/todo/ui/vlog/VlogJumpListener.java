/*
 * Handles a click on a matched Vlog task by opening TaskAct on the goal task it matched. It passes
 * the matched task id, a selfGroup flag chosen from sortOrder, and the matched record id when
 * there is one. Clicks within 500 ms of the adapter's createdTime are dropped.
 */
package com.evteria.todo.ui.vlog;

import android.content.Intent;
import android.view.View;

import com.evteria.todo.ui.list.TaskAct;

import app.model2.VlogTask2;
import app.util.LogUtil;

/** Vlog 跳转到已匹配的目标任务监听类 */
public final class VlogJumpListener implements View.OnClickListener {
    public final VlogTaskAdapter owner;

    public VlogJumpListener(VlogTaskAdapter adapter) {
        this.owner = adapter;
    }

    @Override
    public final void onClick(View view) {
        long click = System.currentTimeMillis();
        if (click - owner.createdTime > 500) {
            owner.createdTime = click;
            VlogTaskAdapter.VlogTaskListener listener = owner.listener;
            if (listener != null) {
                int position = (Integer) view.getTag();
                VlogTaskListenerImpl taskListener = (VlogTaskListenerImpl) listener;
                LogUtil.log(1, "VlogTaskAct", " 点击 跳转到 已匹配的目标任务");
                VlogTaskAct act = taskListener.activity;
                VlogTask2 task = (VlogTask2) act.taskList.get(position);
                Intent intent = new Intent(act.activity, TaskAct.class);
                intent.putExtra("taskId_edit", task.taskIdMatch);
                // A sortOrder of 2 opens the task as the user's own group. A sortOrder of 3 or
                // more sets selfGroup to false and adds userId_goal 0.
                if (task.sortOrder < 3) {
                    intent.putExtra("selfGroup", true);
                } else {
                    intent.putExtra("selfGroup", false);
                    intent.putExtra("userId_goal", 0);
                }
                long recordId = task.recordIdMatch;
                // The recordId extra is added only when positive, so TaskAct gets no such extra
                // for 0 or a negative value.
                if (recordId > 0L) {
                    intent.putExtra("recordId", recordId);
                }
                act.startActivity(intent);
            }
        }
    }
}
