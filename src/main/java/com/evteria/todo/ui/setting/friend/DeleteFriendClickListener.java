/*
 * Handles a tap on a friend row's delete menu. After a 500 ms debounce shared with the adapter's
 * other row listeners, it reads the friend id from the view tag and shows the fragment's confirm
 * dialog, wired to a SyncDataAndSaveCallback for that id.
 */
package com.evteria.todo.ui.setting.friend;

import android.view.View;

import app.repeat.TwoButtonDialog;
import friend.listeners.SyncDataAndSaveCallback;

public final class DeleteFriendClickListener implements View.OnClickListener {
    public final MineFriendAdapter adapter;

    public DeleteFriendClickListener(MineFriendAdapter adapter) {
        super();
        this.adapter = adapter;
    }

    @Override
    public final void onClick(View v) {
        long clickTime = System.currentTimeMillis();
        // Taps within 500 ms of the last accepted click on any row of this adapter are dropped;
        // e.g. a last click at 10000 and a tap at 10400 give 400 <= 500, so it returns.
        if (clickTime - this.adapter.lastClickTime <= 500) return;
        this.adapter.lastClickTime = clickTime;
        if (this.adapter.listener == null) return;
        int userId = (int) v.getTag();
        MineFriendFragment f = ((MineFragmentListener) this.adapter.listener).fragment;
        if (f.confirmDialog == null) {
            f.confirmDialog = new TwoButtonDialog();
        }
        // The listener is reassigned on every tap because the same dialog instance also serves the
        // relieve action.
        f.confirmDialog.listener = new SyncDataAndSaveCallback(f, userId);
        f.confirmDialog.show4(f.fragmentManager,
                "删除用户",
                "确定解除分享给此用户的所有任务，并删除与此用户的好友关系？",
                "确定", "取消");
    }
}
