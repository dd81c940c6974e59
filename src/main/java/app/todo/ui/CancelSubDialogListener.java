/*
 * When cancelled, first has the host refresh its repeat options, then dismisses tabDialog and
 * clears the field. tabDialog must be non-null, because it is not checked.
 */
package app.todo.ui;

import android.content.DialogInterface;

public final class CancelSubDialogListener implements DialogInterface.OnCancelListener {
    public final TaskDateDialog host;

    public CancelSubDialogListener(TaskDateDialog host) {
       this.host = host;
    }

    @Override
    public final void onCancel(DialogInterface dialogInterface) {
        host.refreshRepeatOptions();
        host.tabDialog.dismiss();
        host.tabDialog = null;
    }
}
