/*
 * Swipe-refresh handler that resets entry 2 of SyncState.syncStates and then calls
 * FriendSync.uploadDirtyFriends(3, false, true).
 */
package friend.listeners;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.init.SyncState;
import app.sync.FriendSync;

public final class SwipeRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    @Override
    public final void onRefresh() {
        SyncState.syncStates[2] = 0;
        FriendSync.uploadDirtyFriends(3, false, true);
    }
}
