/*
 * When the dialog is cancelled, dismisses the dialog held by the owning GroupDialog.
 */
package com.evteria.todo.ui.list.disuse;

import android.content.DialogInterface;

public final class DialogCancelListener implements DialogInterface.OnCancelListener {

    public final GroupDialog owner;

    public DialogCancelListener(GroupDialog owner) {
        this.owner = owner;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        GroupDialog ui = this.owner;
        GroupDialog.GroupDialogHost controller = ui.host;
        // Dismisses through the owner's field, not through the callback argument.
        ui.dialog.dismiss();
    }
}
