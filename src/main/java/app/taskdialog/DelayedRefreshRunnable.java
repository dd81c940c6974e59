/*
 * Runnable that, when run, calls FriendSync.uploadDirtyFriends with the arguments 0, false and
 * false.
 */
package app.taskdialog;

import app.sync.FriendSync;

public final class DelayedRefreshRunnable implements Runnable {

    @Override
    public final void run() {
        FriendSync.uploadDirtyFriends(0, false, false);
    }
}
