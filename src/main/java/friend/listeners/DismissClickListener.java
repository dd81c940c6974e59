/*
 * Click handler that dismisses the confirm dialog, throttled by the activity's shared pendingTime.
 */
package friend.listeners;

import android.view.View;

import com.evteria.todo.ui.setting.friend.FriendAct;

public final class DismissClickListener implements View.OnClickListener {
    public final FriendAct activity;
    public DismissClickListener(FriendAct activity) {
        this.activity = activity;
    }
    @Override
    public final void onClick(View v) {
        long now = System.currentTimeMillis();
        FriendAct act = activity;
        // The window is inclusive: a click exactly 500 ms after the last accepted one is still
        // ignored; one at 501 ms passes.
        if (now - act.pendingTime <= 500) {
            return;
        }
        act.pendingTime = now;
        act.confirmDialog.dismiss();
    }
}
