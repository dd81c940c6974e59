/*
 * When cancelled, closes the host's time dialog only if it exists and is showing, then nulls the
 * field. A time dialog that exists but is hidden keeps its reference.
 */
package app.todo.ui;

import android.content.DialogInterface;

public final class CancelEditDialogListener implements DialogInterface.OnCancelListener {
    public final TaskDateDialog host;

    public CancelEditDialogListener(TaskDateDialog host) {
        this.host = host;
    }

    @Override
    public final void onCancel(DialogInterface dialogInterface) {
        if (host.timeDialog != null && host.timeDialog.isShowing()) {
            host.timeDialog.dismiss();
            host.timeDialog = null;
        }
    }
}
