/*
 * On cancel, dismisses the host's repeatEndDialog and nulls the field; repeatEndDialog must be
 * non-null here because it is used without a check.
 */
package app.todo.ui;

import android.content.DialogInterface;

public final class DismissCancelListener implements DialogInterface.OnCancelListener {
    public final TaskDateDialog host;

    public DismissCancelListener(TaskDateDialog host) {
        this.host = host;
    }

    @Override
    public final void onCancel(DialogInterface dialogInterface) {
        TaskDateDialog host = this.host;
        host.repeatEndDialog.dismiss();
        host.repeatEndDialog = null;
    }
}
