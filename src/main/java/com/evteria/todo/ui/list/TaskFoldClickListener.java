/*
 * Debounced click on a task row: after more than 500 ms since the last accepted click it logs,
 * closes any open folds and reports the tagged position as an item click.
 */
package com.evteria.todo.ui.list;

import android.view.View;

import app.util.LogUtil;

public final class TaskFoldClickListener implements View.OnClickListener {
    public final TaskFoldAdapter adapter;

    public TaskFoldClickListener(TaskFoldAdapter target) {
        this.adapter = target;
    }

    @Override
    public void onClick(View v) {
        long upTime = System.currentTimeMillis();
        // A dropped click does not move lastClickTime, so the 500 ms window always counts from the
        // last accepted click.
        if (upTime - adapter.lastClickTime > 500) {
            adapter.lastClickTime = upTime;
            int position;
            LogUtil.log(1, "AdapterTask_Fold", "click LinearLayout ---------------------------------------------------------task");
            //关闭之前的fold
            if (adapter.foldItems.size() > 0) {
                adapter.closeAllFolds();
            }
            if (adapter.listener != null) {
                position = (int) v.getTag();
                adapter.listener.onItemClick(position);
            }
        }
    }
}
