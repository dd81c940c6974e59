/*
 * Handles a tap on the dialog option that keeps the edited period by setting the task's
 * unchangedFlag, reloading its record and closing the dialog. Taps within 500 ms of the last
 * accepted dialog click are ignored.
 */
package app.taskdialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.view.View;

import com.evteria.todo.ui.list.TaskAct;

public final class PeriodAfterClickListener implements View.OnClickListener {
    public final TaskAct task;
    public final Dialog dialog;

    public PeriodAfterClickListener(TaskAct task, AlertDialog dialog) {
        this.task = task;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View aView) {
        long clickTimestamp = System.currentTimeMillis();
        if (clickTimestamp - task.lastDialogClickTime > 500) {
            task.lastDialogClickTime = clickTimestamp;
            // PeriodDialogCallback.onConfirm reads this same flag and, while it is true, reloads
            // the record without asking.
            task.unchangedFlag = Boolean.valueOf(true);
            task.loadRecord();
            dialog.dismiss();
        }
    }
}
