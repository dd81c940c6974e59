/*
 * Toggles the checked flag of one template task when its check icon is tapped, then refreshes the
 * list and the select-all icon of the owning ExampleListAct, which it reaches through the
 * adapter's listener cast to ExampleListActBridge.
 */
package com.evteria.todo.ui.setting.example;

import android.view.View;

import app.model2.ExampleTask;

import java.util.List;

public final class CheckClickListener implements View.OnClickListener {
    public final TaskAdapter adapter;

    public CheckClickListener(TaskAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onClick(View v) {
        TaskAdapter.ExampleGroupListener listener = adapter.listener;
        if (listener != null) {
            // The row position comes from the tag that TaskAdapter.onBindViewHolder puts on the
            // check view.
            int position = (int) v.getTag();

            ExampleListAct act = ((ExampleListActBridge)listener).exampleListAct;
            List<ExampleTask> tasks = act.tasks;

            // 切换选中状态
            boolean checked = tasks.get(position).checked;
            tasks.get(position).checked = checked ? Boolean.FALSE : Boolean.TRUE;

            act.adapter.notifyDataSetChanged();

            // Starts true and is cleared by any unchecked task, so an empty list counts as all
            // selected.
            act.allSelected = true;
            for (ExampleTask task : act.tasks) {
                if (!task.checked) {
                    act.allSelected = false;
                }
            }
            if (act.allSelected) {
                act.allIcon.setImageDrawable(act.checkedIcon);
            } else {
                act.allIcon.setImageDrawable(act.uncheckedIcon);
            }
        }
    }
}
