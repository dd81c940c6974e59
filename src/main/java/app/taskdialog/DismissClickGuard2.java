/*
 * Dismisses the given dialog on a click after checking the 500 ms debounce window kept in
 * TaskAct.lastDialogClickTime, which the other dialog listeners also read and write.
 */
package app.taskdialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.view.View;

import com.evteria.todo.ui.list.TaskAct;

public final class DismissClickGuard2 implements View.OnClickListener {
    public final TaskAct taskAct;
    public final Dialog dialog;

    public DismissClickGuard2(TaskAct taskAct, AlertDialog dialog) {
        this.taskAct = taskAct;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        long timeMillis = System.currentTimeMillis();
        if (timeMillis - taskAct.lastDialogClickTime > 500) {
            taskAct.lastDialogClickTime = timeMillis;

            // Only an accepted click closes the dialog; a rejected click also leaves the timestamp
            // untouched.
            dialog.dismiss();
        }
    }
}
