/*
 * Closes the host's repeatEndDialog on click without touching the task; a showing dialog is
 * dismissed and the field cleared, otherwise nothing happens.
 */
package app.todo.ui;

import android.app.Dialog;
import android.view.View;

public final class DismissStatusDialogListener implements View.OnClickListener {
    public final TaskDateDialog host;

    public DismissStatusDialogListener(TaskDateDialog host) {
        this.host = host;
    }

    @Override
    public final void onClick(View v) {
        TaskDateDialog host = this.host;
        Dialog dialog = host.repeatEndDialog;
        if(dialog!=null && dialog.isShowing()) {
            dialog.dismiss();
            host.repeatEndDialog = null;
        }
    }
}
