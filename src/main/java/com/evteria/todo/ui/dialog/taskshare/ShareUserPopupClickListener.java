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
        if (thisClickTime - host.lastIconClickTime > 500) {
            host.lastIconClickTime = thisClickTime;
            if (host.listener != null) {
                int mUserId = (int) view.getTag();
                TaskShareUnsubmitActionListener actionListener = (TaskShareUnsubmitActionListener) host.listener;
                TaskShareMoreAct curAct = actionListener.activity;
                if (curAct.userInfoDialog == null) curAct.userInfoDialog = new UserInfoDialog();
                curAct.userInfoDialog.show(curAct.self, mUserId);
                curAct.userInfoDialog.confirmListener = new ShareMoreConfirmListenerAlt(actionListener);
            }
        }
    }


}
