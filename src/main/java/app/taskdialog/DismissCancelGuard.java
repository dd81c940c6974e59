/*
 * Closes the dialog when it is cancelled, unless another dialog action was accepted less than 500
 * ms earlier; the timestamp is shared with the other dialog listeners through
 * TaskAct.lastDialogClickTime.
 */
package app.taskdialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;

import com.evteria.todo.ui.list.TaskAct;

// 取消监听器
public final class DismissCancelGuard implements DialogInterface.OnCancelListener {
    public final TaskAct taskAct;
    public final Dialog dialog;

    public DismissCancelGuard(TaskAct taskAct, AlertDialog dialog) {
        this.taskAct = taskAct;
        this.dialog = dialog;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        long timeMillis = System.currentTimeMillis();
        if (timeMillis - taskAct.lastDialogClickTime > 500) {
            taskAct.lastDialogClickTime = timeMillis;

            // The dialog stored at construction is dismissed, not the callback argument.
            this.dialog.dismiss();
        }
    }
}
