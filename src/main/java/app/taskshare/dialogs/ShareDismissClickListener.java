/*
 * Dismisses the activity's loadingDialog when its cancel button is tapped, sharing the
 * lastSubmitTime throttle with ShareDialogCancelListener.
 */
package app.taskshare.dialogs;

import android.app.Dialog;
import android.view.View;

import com.evteria.todo.ui.dialog.taskshare.TaskShareMoreAct;

public final class ShareDismissClickListener implements View.OnClickListener {
    public final TaskShareMoreAct activity;

    public ShareDismissClickListener(TaskShareMoreAct act) {
        activity = act;
    }

    @Override
    public final void onClick(View view) {
        long currentTime = System.currentTimeMillis();
        TaskShareMoreAct act = activity;
        if (currentTime - act.lastSubmitTime > 500) {
            act.lastSubmitTime = currentTime;

            Dialog dialog = act.loadingDialog;
            dialog.dismiss();

            // Clearing the timestamp to 0 lets the next action guarded by lastSubmitTime pass the
            // 500 ms check immediately.
            act.lastSubmitTime = 0;
        }
    }
}
