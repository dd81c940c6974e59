/*
 * Closes the group dialog on cancel by dismissing the AlertDialog held by the GroupDialog it was
 * built with.
 */
package com.evteria.todo.ui.list.disuse;

import android.content.DialogInterface;

public final class DialogCancelListener2 implements DialogInterface.OnCancelListener {
    public final GroupDialog dialog;

    public DialogCancelListener2(GroupDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onCancel(DialogInterface dialogInterface) {
        GroupDialog.GroupDialogHost host = dialog.host;
        dialog.dialog.dismiss();
    }
}
