/*
 * Handles the relieve menu on a row of the own-friends list. After a 500 ms debounce shared with
 * the adapter's other row listeners, it takes the friend id from the view tag and shows the
 * fragment's confirm dialog, wired to a SyncDataCallback for that id.
 */
package com.evteria.todo.ui.setting.friend;

import android.view.View;

import app.repeat.TwoButtonDialog;
import friend.listeners.SyncDataCallback;

public final class RelieveTasksClickListener implements View.OnClickListener {
    public final MineFriendAdapter adapter;

    public RelieveTasksClickListener(MineFriendAdapter adapter) {
        super();
        this.adapter = adapter;
    }

    @Override
    public final void onClick(View v) {
        long clickTime = System.currentTimeMillis();
        if (clickTime - this.adapter.lastClickTime <= 500) return;
        this.adapter.lastClickTime = clickTime;
        if (this.adapter.listener == null) return;
        int userId = (int) v.getTag();
        MineFriendFragment f = ((MineFragmentListener) this.adapter.listener).fragment;
        // The dialog is shared with the delete action, and each tap replaces its listener before
        // showing it, so a confirm goes to the action just tapped.
        if (f.confirmDialog == null) {
            f.confirmDialog = new TwoButtonDialog();
        }
        f.confirmDialog.listener = new SyncDataCallback(f, userId);
        f.confirmDialog.show4(f.fragmentManager,
                "解除所有协同任务",
                "确定解除分享给此用户的所有任务？",
                "确定", "取消");
    }
}
