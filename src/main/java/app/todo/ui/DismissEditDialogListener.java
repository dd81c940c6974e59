/*
 * The tap counterpart of CancelEditDialogListener. It closes timeDialog only when the dialog
 * exists and is showing, then nulls the field; otherwise it does nothing.
 */
package app.todo.ui;

import android.view.View;

public final class DismissEditDialogListener implements View.OnClickListener {
    public final TaskDateDialog host;

    public DismissEditDialogListener(TaskDateDialog host) {
        this.host = host;
    }

    @Override
    public final void onClick(View view) {

        if (host.timeDialog != null && host.timeDialog.isShowing()) {
            host.timeDialog.dismiss();
            host.timeDialog = null;
        }

    }
}
