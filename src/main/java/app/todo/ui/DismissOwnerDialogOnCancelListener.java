/*
 * Handles a cancel by dismissing the owner's calendarDialog rather than the dialog passed in. It
 * therefore needs calendarDialog to be non-null at that point.
 */
package app.todo.ui;

import android.content.DialogInterface;

public final class DismissOwnerDialogOnCancelListener implements DialogInterface.OnCancelListener {

    public final TaskDelayController owner;

    public DismissOwnerDialogOnCancelListener(TaskDelayController owner) {
        this.owner = owner;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        owner.calendarDialog.dismiss();
    }
}
