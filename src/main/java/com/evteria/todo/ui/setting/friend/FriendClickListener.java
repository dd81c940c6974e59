/*
 * Opens a user info dialog for the tapped friend row, ignoring taps within 500 ms of the adapter's
 * lastDragTime, which each accepted tap also updates. The view's tag must be an Integer user id,
 * and the adapter's listener must be a MineFragmentListener. Its fragment keeps one dialog,
 * created on first use and reused. A fresh reload callback is attached after each show.
 */
package com.evteria.todo.ui.setting.friend;

import android.view.View;

import app.userinfo.UserInfoDialog;
import friend.listeners.MineFriendReloadCallback;

public final class FriendClickListener implements View.OnClickListener {

    public final MineFriendAdapter fragment;

    public FriendClickListener(MineFriendAdapter fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        long curTime = System.currentTimeMillis();
        if (curTime - fragment.lastDragTime > 500) {
            fragment.lastDragTime = curTime;
            final MineFriendAdapter.MineFriendListener listener = fragment.listener;
            if (null != listener) {
                final int userId = (Integer) v.getTag();

                MineFragmentListener fragmentListener = (MineFragmentListener) listener;
                MineFriendFragment friendFragment = fragmentListener.fragment;
                if (friendFragment.itemDialog == null) {
                    friendFragment.itemDialog = new UserInfoDialog();
                }
                friendFragment.itemDialog.showUserInfo(friendFragment.fragmentManager, userId);
                friendFragment.itemDialog.callback = new MineFriendReloadCallback(fragmentListener);
            }
        }
    }
}
