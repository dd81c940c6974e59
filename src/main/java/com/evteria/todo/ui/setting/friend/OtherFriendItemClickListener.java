/*
 * Opens a user-info dialog for a tapped row of the other-friends list. After the shared 500 ms
 * debounce, it reads the row position from the view tag and looks up that friend in the fragment's
 * list. It then shows the dialog, created on first use, for the friend's colorIndex, and sets an
 * OtherFriendReloadCallback on it.
 */
package com.evteria.todo.ui.setting.friend;

import android.view.View;

import friend.listeners.OtherFriendReloadCallback;
import app.model2.TodoRecurrence;
import app.userinfo.UserInfoDialog;

public final class OtherFriendItemClickListener implements View.OnClickListener {
    public final OtherFriendAdapter adapter;

    public OtherFriendItemClickListener(OtherFriendAdapter adapter) {
        super();
        this.adapter = adapter;
    }

    @Override
    public final void onClick(View v) {
        long clickTime = System.currentTimeMillis();
        if (clickTime - this.adapter.lastClickTime <= 500) return;
        this.adapter.lastClickTime = clickTime;
        if (this.adapter.listener == null) return;
        // The tag is the adapter position set at bind time; if the list was refilled since then,
        // it indexes the new contents.
        int position = (int) v.getTag();
        OtherFragmentListener listener = (OtherFragmentListener) this.adapter.listener;
        TodoRecurrence friendItem = listener.fragment.friends.get(position);
        if (listener.fragment.itemDialog == null) {
            listener.fragment.itemDialog = new UserInfoDialog();
        }
        listener.fragment.itemDialog.showUserInfo(listener.fragment.fragmentManager, friendItem.colorIndex);
        listener.fragment.itemDialog.callback = new OtherFriendReloadCallback(listener);
    }
}
