/*
 * Pull-to-refresh handler that clears sync state slot 2 and then calls
 * FriendSync.uploadDirtyFriends(3, false, true).
 */
package friend.listeners;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.init.SyncState;
import app.sync.FriendSync;

public final class PullRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    @Override
    public final void onRefresh() {
        SyncState.syncStates[2] = 0;
        FriendSync.uploadDirtyFriends(3, false, true);
    }
}
