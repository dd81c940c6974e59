/*
 * User-info dialog callback for the mine-friend list: a changed note reloads the owning fragment's
 * friends, while cancel does nothing.
 */
package friend.listeners;

import app.userinfo.UserInfoDialog;
import com.evteria.todo.ui.setting.friend.MineFragmentListener;

public final class MineFriendReloadCallback implements UserInfoDialog.UserInfoCallback {
    public final MineFragmentListener owner;
    public MineFriendReloadCallback(MineFragmentListener owner) {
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
