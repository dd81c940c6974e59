/*
 * Handles the group dialog's tree list. A position tap toggles that row's children, and a
 * selection sets the activity's current parent and closes the dialog.
 */
package com.evteria.todo.ui.list.disuse;

import java.util.List;

// 主列表-列表项选择
public final class TreeItemListener implements TreeListAdapter.TreeItemCallback {

    public final GroupDialog controller;
    public final TreeListAdapter adapter;
    public final List items;

    public TreeItemListener(GroupDialog controller, TreeListAdapter adapter, List items) {
        this.controller = controller;
        this.adapter = adapter;
        this.items = items;
    }

    @Override
    public final void onPositionClick(int position) {
        adapter.expand(position, items);
        // A full refresh is needed, since expand may insert or remove several rows.
        adapter.notifyDataSetChanged();
    }

    @Override
    public final void onItemSelected(long cursor) {
        long now = System.currentTimeMillis();
        GroupDialog ui = this.controller;
        // Taps within 500 ms of the last accepted one are dropped, dismiss included. For example,
        // a tap accepted at 1000 causes one at 1400 to be ignored, while one at 1501 is accepted.
        if (now - ui.lastClickTime > 500) {
            ui.lastClickTime = now;
            GroupDialog.GroupDialogHost host = ui.host;
            if (host != null) {
                GroupAct2 activity = ((GroupDialogHostImpl)host).activity;
                activity.currentParentId = cursor;
                activity.refreshTitle();
            }
            ui.dialog.dismiss();
        }
    }
}
