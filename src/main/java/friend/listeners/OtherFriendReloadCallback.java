/*
 * User-info dialog callback for the other-friend list: when a note changes, the owning fragment
 * reloads its friends, and cancelling has no effect.
 */
package friend.listeners;

import app.userinfo.UserInfoDialog;
import com.evteria.todo.ui.setting.friend.OtherFragmentListener;

public final class OtherFriendReloadCallback implements UserInfoDialog.UserInfoCallback {
    public final OtherFragmentListener owner;
    public OtherFriendReloadCallback(OtherFragmentListener owner) {
        this.owner = owner;
    }
    @Override
    public final void onNoteChanged() {
        owner.fragment.reloadFriends();
    }
    @Override
    public final void onCancel() {
    }
}
