/*
 * Opens the user info dialog for the user id stored in a share-list row's tag and attaches a
 * ShareMoreConfirmListener built from the adapter's callback. The dialog is created lazily and
 * kept on TaskShareMoreAct for reuse, and clicks are debounced by 500 ms through the adapter's
 * lastIconClickTime.
 */
package com.evteria.todo.ui.dialog.taskshare;

import android.view.View;

import app.taskshare.dialogs.ShareMoreConfirmListener;
import app.userinfo.UserInfoDialog;

// 用户信息
public final class ShareUserOptionClickListener implements View.OnClickListener {

    public final ShareListAdapter adapter;

    public ShareUserOptionClickListener(ShareListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view) {
        long thisClickTime = System.currentTimeMillis();
        if (thisClickTime - adapter.lastIconClickTime > 500) {
            adapter.lastIconClickTime = thisClickTime;
            if (adapter.listener != null) {
                int mUserId = (int) view.getTag();
                TaskShareMoreActCallback callback = (TaskShareMoreActCallback) adapter.listener;
                TaskShareMoreAct curAct = callback.activity;
                if (curAct.dataHolder == null) curAct.dataHolder = new UserInfoDialog();
                curAct.dataHolder.showUserInfo(curAct.self, mUserId);
                // The callback is assigned after showUserInfo returns, so each click replaces the
                // listener on the shared dialog instance.
                curAct.dataHolder.callback = new ShareMoreConfirmListener(callback);
            }
        }
    }

}
