/*
 * Reacts to the approval switch on a row of the other-friends list. It debounces toggles, sets the
 * bound friend's level, hands that friend to the fragment's view model and schedules a SyncTask
 * one second later.
 */
package com.evteria.todo.ui.setting.friend;

import android.os.Handler;

import com.evteria.todo.view.CustomSwitch;

import friend.listeners.SyncTask;
import app.model2.TodoRecurrence;

public final class FriendSwitchListener implements CustomSwitch.OnCheckedChangeListener {
    public final int position;
    public final OtherFriendAdapter adapter;

    public FriendSwitchListener(OtherFriendAdapter adapter, int position) {
        super();
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final void onCheckedChanged(boolean isChecked) {
        long clickTime = System.currentTimeMillis();
        if (clickTime - this.adapter.lastSwitchTime <= 500) return;
        this.adapter.lastSwitchTime = clickTime;
        if (this.adapter.listener == null) return;
        // Checked maps to level 3 and unchecked to 2, matching the adapter, which shows the switch
        // as on only for level 3.
        int friendLevel = isChecked ? 3 : 2;
        OtherFriendFragment fragment = ((OtherFragmentListener) this.adapter.listener).fragment;
        // The friend is looked up by the position captured at bind time, in the fragment's list,
        // which is the same list the adapter shows.
        TodoRecurrence friend = fragment.friends.get(this.position);
        friend.level = friendLevel;
        fragment.friendViewModel.deleteFriends(friend);
        // new Handler() binds to the looper of the thread delivering the switch event, so the
        // SyncTask runs on that thread.
        Handler mHandler = new Handler();
        mHandler.postDelayed(new SyncTask(), 1000);
    }
}
