/*
 * Opens TaskAct to edit a tapped task from SearchAct.taskResults, with startTime as the task id;
 * unlike TaskRecordListener it sends no record id. A colorIndex of 2 sends selfGroup true, while 3
 * sends selfGroup false plus userId_goal 0. The position must index taskResults.
 */
package com.evteria.todo.ui.search;

import android.content.Intent;

import com.evteria.todo.ui.list.TaskAct;

import java.util.ArrayList;

import app.model2.TodoDisplay;

public final class TaskResultListener implements SearchResultAdapter.SearchResultListener {
    public final SearchAct activity;

    public TaskResultListener(SearchAct activity) {
        this.activity = activity;
    }

    @Override
    public final void onResultClick(int position) {
        Intent intent = new Intent(activity.activity, TaskAct.class);
        ArrayList<TodoDisplay> results = activity.taskResults;
        intent.putExtra("taskId_edit", results.get(position).startTime);
        if (results.get(position).colorIndex < 3) {
            intent.putExtra("selfGroup", true);
        } else {
            intent.putExtra("selfGroup", false);
            intent.putExtra("userId_goal", 0);
        }
        activity.startActivity(intent);
    }
}
