/*
 * Reacts to a confirmed delete by closing the activity's edit dialog if it is showing and then
 * reloading the group list; cancelling does nothing.
 */
package grouplist;

import android.app.Dialog;

import com.evteria.todo.ui.list.disuse.GroupAct2;
import com.evteria.todo.ui.list.group.GroupDeleteDialog;

public final class GroupDialogCallback implements GroupDeleteDialog.DeleteCallback {

    public final GroupAct2 activity;

    public GroupDialogCallback(GroupAct2 groupAct2) {
        this.activity = groupAct2;
    }

    @Override
    public final void onConfirm() {
        GroupAct2 groupAct2 = this.activity;
        Dialog dialog = groupAct2.editDialog;
        // Clearing editDialog after the dismiss lets this null check skip it on the next confirm.
        if (dialog != null && dialog.isShowing()) {
            groupAct2.editDialog.dismiss();
            groupAct2.editDialog = null;
        }
        GroupAct2.loadGroups(groupAct2);
    }

    @Override
    public final void onCancel() {
    }
}
