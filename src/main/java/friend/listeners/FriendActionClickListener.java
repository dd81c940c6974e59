/*
 * Confirm-button handler for one summary item: after the shared 500 ms throttle it adds a friend
 * using the item's level and closes the dialog.
 */
package friend.listeners;

import android.view.View;

import app.model2.TodoSummary;
import com.evteria.todo.ui.setting.friend.FriendAct;

public final class FriendActionClickListener implements View.OnClickListener {
    public final FriendAct activity;
    public final TodoSummary item;

    public FriendActionClickListener(FriendAct activity, TodoSummary item) {
        this.activity = activity;
        this.item = item;
    }

    @Override
    public final void onClick(View v) {
        long now = System.currentTimeMillis();
        FriendAct act = activity;
        if (now - act.pendingTime <= 500) {
            return;
        }
        // The timestamp is stored before addFriend, so a second tap during that call is dropped.
        act.pendingTime = now;
        FriendAct.addFriend(act, item.level);
        // Dismiss comes after addFriend, so the dialog stays up until that call returns.
        act.confirmDialog.dismiss();
    }
}
