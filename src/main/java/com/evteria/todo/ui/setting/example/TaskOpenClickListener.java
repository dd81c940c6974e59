/*
 * Opens ExampleTaskAct for the tapped template task and passes the task's id as
 * exampleTaskId_select. The row position comes from the tag set in TaskAdapter.onBindViewHolder.
 */
package com.evteria.todo.ui.setting.example;

import android.content.Intent;
import android.view.View;

public final class TaskOpenClickListener implements View.OnClickListener {
    public final TaskAdapter adapter;

    public TaskOpenClickListener(TaskAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onClick(View v) {
        long now = System.currentTimeMillis();
        TaskAdapter ta = adapter;
        // For taps at 1000 and 1300 ms, the second is dropped because 300 is not above 500; a tap
        // at 1600 would pass.
        if (now - ta.lastClickTime > 500) {
            ta.lastClickTime = now;

            TaskAdapter.ExampleGroupListener listener = ta.listener;
            if (listener != null) {
                int position = (int) v.getTag();

                ExampleListActBridge bridge = ((ExampleListActBridge)listener);
                ExampleListAct el = bridge.exampleListAct;

                Intent intent = new Intent(el.activity, ExampleTaskAct.class);
                intent.putExtra("exampleTaskId_select", el.tasks.get(position).id);
                el.startActivity(intent);
            }
        }
    }
}
