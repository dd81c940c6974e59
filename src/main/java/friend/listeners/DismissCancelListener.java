/*
 * Dismisses the friend activity's confirm dialog when it is cancelled, ignoring repeats within 500
 * ms of the last accepted action.
 */
package friend.listeners;

import android.content.DialogInterface;

import com.evteria.todo.ui.setting.friend.FriendAct;

public final class DismissCancelListener implements DialogInterface.OnCancelListener {
    public final FriendAct activity;
    public DismissCancelListener(FriendAct activity) {
        this.activity = activity;
    }
    @Override
    public final void onCancel(DialogInterface dialog) {
        long now = System.currentTimeMillis();
        FriendAct act = activity;
        // pendingTime is shared with the other dismiss and action listeners, so a cancel at 1400
        // ms after a click at 1000 ms is dropped.
        if (now - act.pendingTime <= 500) {
            return;
        }
        act.pendingTime = now;
        act.confirmDialog.dismiss();
    }
}
