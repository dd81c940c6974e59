/*
 * Opens the task editor for a tapped task search result, ignores taps that come within 500 ms of
 * the last accepted one, and closes the result screen afterward.
 */
package com.evteria.todo.ui.list.label;

import android.content.Intent;
import android.view.View;

import com.evteria.todo.ui.list.TaskAct;

import app.model2.TodoItem2;

public final class LabelSearchTaskClickListener implements View.OnClickListener {
    public final LabelSearchTaskAdapter adapter;

    public LabelSearchTaskClickListener(LabelSearchTaskAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view) {
        long now = System.currentTimeMillis();
        // The debounce time is stored on the adapter, so all rows share it, and it is updated even
        // when no listener is set.
        if (now - adapter.lastClickTime > 500) {
            adapter.lastClickTime = now;
            if (adapter.listener != null) {
                int position = (int) view.getTag();
                LabelSearchResultFirstListener listener = (LabelSearchResultFirstListener) adapter.listener;
                LabelSearchResultAct activity = listener.activity;
                Intent intent = new Intent(activity.activity, TaskAct.class);
                // The item is read from the activity's list1 at the tagged position; a sortOrder
                // below 3 sets selfGroup true, otherwise selfGroup is false and userId_goal 0 is
                // added.
                intent.putExtra("taskId_edit", ((TodoItem2) activity.list1.get(position)).updateTime);
                if (((TodoItem2) activity.list1.get(position)).sortOrder < 3) {
                    intent.putExtra("selfGroup", true);
                } else {
                    intent.putExtra("selfGroup", false);
                    intent.putExtra("userId_goal", 0);
                }
                activity.startActivity(intent);
                activity.finish();
            }
        }
    }
}
