/*
 * Shared mutable state for a user info dialog's click listeners: the repositories, the reused note
 * editor, the optional callback, the dialog to dismiss and the two timestamps behind the 500 ms
 * click guards.
 */
package app.userinfo;

import android.app.AlertDialog;

import app.repeat.EditDialog;
import app.repository.FriendRepository;
import app.repository.ItemRepository;

public final class UserInfoState {
    public ItemRepository itemRepository;
    public FriendRepository friendRepository;
    public EditDialog noteDialog;
    public UserInfoState.Callback callback;
    public AlertDialog dialog;
    public long lastNoteClickTime = 0L;
    public long lastAvatarClickTime = 0L;

    public interface Callback {
    }
}
