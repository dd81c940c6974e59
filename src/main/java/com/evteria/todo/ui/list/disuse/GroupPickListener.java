/*
 * Handles taps in the picker's tree. A row tap makes the adapter expand at that position and
 * redraw. A selection sets the host activity's currentParentId, refreshes its title and dismisses
 * the dialog.
 */
package com.evteria.todo.ui.list.disuse;

import java.util.List;

public final class GroupPickListener implements TreeListAdapter.TreeItemCallback {
    public final GroupDialog dialog;
    public final TreeListAdapter adapter;
    public final List groups;

    public GroupPickListener(GroupDialog dialog, TreeListAdapter adapter, List groups) {
        this.dialog = dialog;
        this.adapter = adapter;
        this.groups = groups;
    }

    @Override
    public final void onPositionClick(int position) {
        adapter.expand(position, groups);
        adapter.notifyDataSetChanged();
    }

    @Override
    public final void onItemSelected(long selectedId) {
        // 500 毫秒内的重复点击忽略
        long now = System.currentTimeMillis();
        // With picks at 1000 and 1300 ms, the second is ignored because 300 is not over 500.
        if (now - dialog.lastClickTime > 500) {
            dialog.lastClickTime = now;
            if (dialog.host != null) {
                // The host must be a GroupDialogHostImpl or this cast throws.
                GroupAct2 activity = ((GroupDialogHostImpl) dialog.host).activity;
                activity.currentParentId = selectedId;
                activity.refreshTitle();
            }
            dialog.dialog.dismiss();
        }
    }
}
