package app.taskdialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;

import com.evteria.todo.ui.list.TaskAct;

/**
 * Cancel listener for the period choice dialog that dismisses it, unless the cancel comes within
 * 500 ms of the task's last accepted dialog click.
 */
public final class PeriodDialogCancelListener implements DialogInterface.OnCancelListener {
    public final TaskAct task;
    public final Dialog dialog;

    public PeriodDialogCancelListener(TaskAct task, AlertDialog dialog) {
        this.task = task;
        this.dialog = dialog;
    }

    @Override
    public final void onCancel(DialogInterface anInterface) {
        long clickTimestamp = System.currentTimeMillis();
        // A cancel within 500 ms neither dismisses the dialog nor moves lastDialogClickTime
        // forward.
        if (clickTimestamp - task.lastDialogClickTime > 500) {
            task.lastDialogClickTime = clickTimestamp;
            dialog.dismiss();
        }
    }
}
