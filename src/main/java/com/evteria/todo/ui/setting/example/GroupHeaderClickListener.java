/*
 * Opens ExampleListAct when a group header is tapped, starting it from the ExampleFragment held by
 * the adapter's group select listener cast to ExampleFragmentGroupBridge. Taps within 500 ms of
 * the last accepted one on the same adapter are ignored.
 */
package com.evteria.todo.ui.setting.example;

import android.content.Intent;
import android.view.View;

import app.model2.ReminderEntry;

public final class GroupHeaderClickListener implements View.OnClickListener {
    public final ExampleGroupAdapter adapter;
    public final ReminderEntry group;

    public GroupHeaderClickListener(ExampleGroupAdapter adapter, ReminderEntry group) {
        this.adapter = adapter;
        this.group = group;
    }

    @Override
    public final void onClick(View v) {
        long now = System.currentTimeMillis();
        ExampleGroupAdapter ta = adapter;
        if (now - ta.lastClickTime > 500) {
            ta.lastClickTime = now;
            ExampleGroupAdapter.OnGroupSelectListener listener = ta.groupSelectListener;
            if (listener != null) {
                // The entry's startTime field is what goes into the groupId extra that
                // ExampleListAct reads.
                long groupID = group.startTime;
                ExampleFragmentGroupBridge bridge = (ExampleFragmentGroupBridge)listener;
                ExampleFragment ef = bridge.exampleFragment;
                Intent intent = new Intent(ef.activity, ExampleListAct.class);
                intent.putExtra("groupId", groupID);
                ef.startActivity(intent);
            }
        }
    }
}
