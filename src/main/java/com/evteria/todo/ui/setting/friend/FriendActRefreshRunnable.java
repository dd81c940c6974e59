/*
 * Asks the activity's currently registered empty-list listener to reload, and does nothing when no
 * fragment has registered one.
 */
package com.evteria.todo.ui.setting.friend;

public final class FriendActRefreshRunnable implements Runnable {
    public final FriendAct activity;

    public FriendActRefreshRunnable(FriendAct activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void run() {
        FriendAct.EmptyListListener listener = this.activity.emptyListener;
        if (listener != null) {
            listener.onEmpty();
        }
    }
}
