/*
 * Opens the task editor at a tapped record, accepting at most one tap per 500 ms across all rows
 * through the adapter's lastClickTime, and then closes the result screen.
 */
package com.evteria.todo.ui.list.label;

import android.content.Intent;
import android.view.View;

import com.evteria.todo.MyApplication;
import com.evteria.todo.ui.list.TaskAct;

import app.model2.TodoEditDraft;
import app.model2.TodoItem2;

public final class LabelTaskClickListener implements View.OnClickListener {
    public final LabelTaskAdapter adapter;

    public LabelTaskClickListener(LabelTaskAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view) {
        long now = System.currentTimeMillis();
        if (now - adapter.lastClickTime > 500) {
            adapter.lastClickTime = now;
            if (adapter.listener != null) {
                int position = (int) view.getTag();
                LabelSearchResultSecondListener listener = (LabelSearchResultSecondListener) adapter.listener;
                LabelSearchResultAct activity = listener.activity;
                
                // The task is fetched again through the activity's view model only to read
                // sortOrder; the draft's endTime serves as the task id and its startTime as
                // recordId.
                TodoItem2 task = activity.viewModel.getProgress(
                    MyApplication.userId, 
                    ((TodoEditDraft) activity.list2.get(position)).endTime
                );
                
                Intent intent = new Intent(activity.activity, TaskAct.class);
                intent.putExtra("taskId_edit", ((TodoEditDraft) activity.list2.get(position)).endTime);
                // A sortOrder below 3 sets selfGroup true; otherwise selfGroup is false and
                // userId_goal is set to 0.
                if (task.sortOrder < 3) {
                    intent.putExtra("selfGroup", true);
                } else {
                    intent.putExtra("selfGroup", false);
                    intent.putExtra("userId_goal", 0);
                }
                intent.putExtra("recordId", ((TodoEditDraft) activity.list2.get(position)).startTime);
                
                activity.startActivity(intent);
                activity.finish();
            }
        }
    }
}
