/*
 * Closes the GroupMergeDialog's own dialog when that dialog is cancelled, for example by the back
 * key or a touch outside it.
 */
package app.group;

import android.content.DialogInterface;

import com.evteria.todo.ui.list.group.GroupMergeDialog;

public final class GroupShareCancelListener implements DialogInterface.OnCancelListener {
    public final GroupMergeDialog owner;

    public GroupShareCancelListener(GroupMergeDialog dialog) {
        this.owner = dialog;
    }

    @Override
    public final void onCancel(DialogInterface dialogInterface) {
        this.owner.dialog.dismiss();
    }
}
