/*
 * Dismisses its stored dialog on cancel, debounced against TaskAct.lastDialogClickTime, so a
 * cancel within 500 ms of any accepted dialog action is ignored.
 */
package app.taskdialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;

import com.evteria.todo.ui.list.TaskAct;

public final class DismissCancelGuard2 implements DialogInterface.OnCancelListener {
    public final TaskAct taskAct;
    public final Dialog dialog;

    public DismissCancelGuard2(TaskAct taskAct, AlertDialog dialog) {
        this.taskAct = taskAct;
        this.dialog = dialog;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        long timeMillis = System.currentTimeMillis();
        // The difference must exceed 500, so a cancel exactly 500 ms after the last action still
        // counts as too soon.
        if (timeMillis - taskAct.lastDialogClickTime > 500) {
            taskAct.lastDialogClickTime = timeMillis;

            this.dialog.dismiss();
        }
    }
}
