/*
 * Closes the ParentGroupDialog's own dialog when it is cancelled, for example by the back key or a
 * touch outside it.
 */
package app.group;

import android.content.DialogInterface;

import com.evteria.todo.ui.list.group.ParentGroupDialog;

public final class GroupTaskCancelListener implements DialogInterface.OnCancelListener {
    public final ParentGroupDialog follow;

    public GroupTaskCancelListener(ParentGroupDialog dialog) {
        this.follow = dialog;
    }

    @Override
    public final void onCancel(DialogInterface dialogInterface) {
        this.follow.dialog.dismiss();
    }
}
