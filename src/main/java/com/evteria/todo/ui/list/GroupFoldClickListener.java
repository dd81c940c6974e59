/*
 * Handles a tap on a group header with no debounce: every open fold is closed and the fold list
 * emptied, then the tagged position goes to the listener unless the group is deleted with zero
 * progress.
 */
package com.evteria.todo.ui.list;

import android.view.View;

import app.model2.TodoSchedule;
import app.util.LogUtil;

public final class GroupFoldClickListener implements View.OnClickListener {
    public final TaskFoldAdapter adapter;
    public final TodoSchedule group;

    public GroupFoldClickListener(TaskFoldAdapter target, TodoSchedule group) {
        this.adapter = target;
        this.group = group;
    }

    @Override
    public void onClick(View v) {
        int position;
        LogUtil.log(1, "AdapterTask_Fold", "click LinearLayout ---------------------------------------------------------group");
        if (adapter.listener != null) {
            //关闭之前的fold
            adapter.closeAllFolds();
            adapter.foldItems.clear();
            // A deleted group with progress 0 swallows the click, while a deleted group with
            // progress 5 still forwards it.
            boolean discard = (group.deleted && group.progress == 0);
            if (!discard) {
                position = (int) v.getTag();
                adapter.listener.onItemClick(position);
            }
        }
    }
}
