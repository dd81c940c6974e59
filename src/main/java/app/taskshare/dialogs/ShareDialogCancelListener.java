/*
 * When the activity's loadingDialog is cancelled, dismisses it under the activity's 500 ms
 * lastSubmitTime throttle.
 */
package app.taskshare.dialogs;

import android.app.Dialog;
import android.content.DialogInterface;

import com.evteria.todo.ui.dialog.taskshare.TaskShareMoreAct;

public final class ShareDialogCancelListener implements DialogInterface.OnCancelListener {
    public final TaskShareMoreAct activity;

    public ShareDialogCancelListener(TaskShareMoreAct act) {
        activity = act;
    }

    @Override
    public final void onCancel(DialogInterface dialogInterface) {
        long currentTime = System.currentTimeMillis();
        TaskShareMoreAct act = activity;
        if (currentTime - act.lastSubmitTime > 500) {
            act.lastSubmitTime = currentTime;

            Dialog dialog = act.loadingDialog;
            dialog.dismiss();

            // Resetting lastSubmitTime to 0 right after the dismiss means the next action sharing
            // this field is accepted at once instead of waiting 500 ms.
            act.lastSubmitTime = 0;
        }
    }
}
