/*
 * Opens ExampleListAct for the tapped entry's groupId. It gets there by walking from the adapter's
 * listener through ExampleGroupListenerBridge, then that bridge's ExampleItemView item click
 * listener as GroupListenerImpl, then its adapter's group select listener as
 * ExampleFragmentGroupBridge, to the ExampleFragment that starts the activity.
 */
package com.evteria.todo.ui.setting.example;

import android.content.Intent;
import android.view.View;

import app.model2.ExampleTask;

public final class GroupClickListener implements View.OnClickListener {
    public final GroupAdapter adapter;
    public final ExampleTask group;

    public GroupClickListener(GroupAdapter adapter, ExampleTask list) {
        this.adapter = adapter;
        this.group = list;
    }

    @Override
    public final void onClick(View v) {
        long now = System.currentTimeMillis();
        GroupAdapter ta = adapter;
        // Taps within 500 ms of the last accepted tap on any row of the same adapter are ignored.
        if (now - ta.lastClickTime > 500) {
            ta.lastClickTime = now;
            GroupAdapter.OnGroupClickListener listener = ta.listener;
            if (listener != null) {
                long groupID = group.groupId;
                ExampleGroupListenerBridge bridge = ((ExampleGroupListenerBridge)listener);
                ExampleItemView.OnItemClickListener itemClickListener = bridge.exampleItemView.itemClickListener;
                // A null link at any step in the chain skips the navigation without any message.
                if (itemClickListener != null) {
                    ExampleGroupAdapter.OnGroupSelectListener selectListener = ((GroupListenerImpl)itemClickListener).adapter.groupSelectListener;
                    if (selectListener != null) {
                        ExampleFragmentGroupBridge fragment = (ExampleFragmentGroupBridge)selectListener;
                        ExampleFragment ef = fragment.exampleFragment;
                        Intent intent = new Intent(ef.activity, ExampleListAct.class);
                        intent.putExtra("groupId", groupID);
                        ef.startActivity(intent);
                    }
                }
            }
        }
    }

}
