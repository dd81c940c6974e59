package app.taskdialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.view.View;

import com.evteria.todo.ui.list.TaskAct;

/**
 * Handles a tap on the dialog option that keeps the earlier period. It changes no task state and
 * only closes the dialog.
 */
public final class PeriodBeforeClickListener implements View.OnClickListener {
    public final TaskAct task;
    public final Dialog dialog;

    public PeriodBeforeClickListener(TaskAct task, AlertDialog dialog) {
        this.task = task;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View aView) {
        long clickTimestamp = System.currentTimeMillis();
        // The 500 ms debounce shares lastDialogClickTime with the other dialog listeners, so a tap
        // on any of them blocks this one.
        if (clickTimestamp - task.lastDialogClickTime > 500) {
            task.lastDialogClickTime = clickTimestamp;
            dialog.dismiss();
        }
    }
}
