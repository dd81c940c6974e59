/*
 * Runnable that calls FriendSync.uploadDirtyFriends(0, false, false) on whichever thread runs it.
 */
package friend.listeners;

import app.sync.FriendSync;

public final class SyncTask implements Runnable {
    @Override
    public final void run() {
        FriendSync.uploadDirtyFriends(0, false, false);
    }
}
