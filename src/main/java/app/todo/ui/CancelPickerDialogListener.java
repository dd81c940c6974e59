/*
 * When cancelled, dismisses twoTimeDialog and clears the field. Unlike DismissPickerDialogListener
 * it does no null or showing check, so twoTimeDialog must be set.
 */
package app.todo.ui;

import android.content.DialogInterface;

public final class CancelPickerDialogListener implements DialogInterface.OnCancelListener {
    public final TaskDateDialog host;

    public CancelPickerDialogListener(TaskDateDialog host) {
        this.host = host;
    }

    @Override
    public final void onCancel(DialogInterface dialogInterface) {
        this.host.twoTimeDialog.dismiss();
        this.host.twoTimeDialog = null;
    }
}
