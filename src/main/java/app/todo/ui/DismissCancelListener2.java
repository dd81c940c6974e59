/*
 * On cancel, dismisses the host's repeatDialog and nulls the field; repeatDialog must be non-null
 * here because it is used without a check.
 */
package app.todo.ui;

import android.content.DialogInterface;

public final class DismissCancelListener2 implements DialogInterface.OnCancelListener {
    public final TaskDateDialog host;

    public DismissCancelListener2(TaskDateDialog host) {
        this.host = host;
    }

    @Override
    public final void onCancel(DialogInterface dialogInterface) {
        TaskDateDialog host = this.host;
        host.repeatDialog.dismiss();
        host.repeatDialog = null;
    }
}
