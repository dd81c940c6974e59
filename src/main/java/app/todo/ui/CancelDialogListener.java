/*
 * When cancelled, dismisses the host's aheadDialog and sets the field to null. aheadDialog must be
 * non-null, because it is not checked.
 */
package app.todo.ui;

import android.content.DialogInterface;

public final class CancelDialogListener implements DialogInterface.OnCancelListener {
    public final TaskDateDialog host;

    public CancelDialogListener(TaskDateDialog host) {
        this.host = host;
    }

    @Override
    public final void onCancel(DialogInterface dialogInterface) {
        this.host.aheadDialog.dismiss();
        this.host.aheadDialog = null;
    }
}
