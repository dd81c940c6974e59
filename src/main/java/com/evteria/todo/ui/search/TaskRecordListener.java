/*
 * Opens TaskAct for a tapped record result from SearchAct.recordResults, passing startTime as the
 * task id and endTime as the record id. A colorIndex below 3 sends selfGroup true; 3 and above
 * send selfGroup false with userId_goal 0. The position must index recordResults, so the adapter
 * this serves has to show that list.
 */
package com.evteria.todo.ui.search;

import android.content.Intent;

import com.evteria.todo.ui.list.TaskAct;

public final class TaskRecordListener implements SearchResultAdapter.SearchResultListener {
    public final SearchAct activity;

    public TaskRecordListener(SearchAct activity) {
        this.activity = activity;
    }

    @Override
    public final void onResultClick(int position) {
        Intent intent = new Intent(activity.activity, TaskAct.class);
        intent.putExtra("taskId_edit", activity.recordResults.get(position).startTime);
        if (activity.recordResults.get(position).colorIndex < 3)
            intent.putExtra("selfGroup", true);
        else {
            intent.putExtra("selfGroup", false);
            intent.putExtra("userId_goal", 0);
        }
        intent.putExtra("recordId", activity.recordResults.get(position).endTime);
        activity.startActivity(intent);
    }
}
