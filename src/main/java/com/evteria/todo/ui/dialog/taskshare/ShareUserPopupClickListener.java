/*
 * Shows the user info dialog for the user id in the clicked view's tag, for rows of
 * TaskShareUnsubmitAdapter. It uses the adapter's lastItemClickTime for a 500 ms debounce and
 * reuses the dialog kept on TaskShareMoreAct, creating it on first use.
 */
package com.evteria.todo.ui.dialog.taskshare;

import android.view.View;

import app.taskshare.dialogs.ShareMoreConfirmListenerAlt;
import app.userinfo.UserInfoDialog;

// 用户信息
public final class ShareUserPopupClickListener implements View.OnClickListener {

    public final TaskShareUnsubmitAdapter host;

    public ShareUserPopupClickListener(TaskShareUnsubmitAdapter host) { this.host = host; }

    @Override
    public void onClick(View view) {
        final long thisClickTime = System.currentTimeMillis();
        if (thisClickTime - host.lastItemClickTime > 500) {
            host.lastItemClickTime = thisClickTime;
            if (host.listener != null) {
                int mUserId = (int) view.getTag();
                TaskShareUnsubmitActionListener actionListener = (TaskShareUnsubmitActionListener) host.listener;
                TaskShareMoreAct curAct = actionListener.activity;
                if (curAct.dataHolder == null) curAct.dataHolder = new UserInfoDialog();
                curAct.dataHolder.showUserInfo(curAct.self, mUserId);
                // Uses the Alt confirm listener built from the unsubmitted-list action listener,
                // so confirmations reach that listener rather than the shared list's callback.
                curAct.dataHolder.callback = new ShareMoreConfirmListenerAlt(actionListener);
            }
        }
    }


}
