/*
 * When the edit dialog is cancelled, dismisses it and clears the activity's editDialog field, so
 * later code that checks that field for null treats the dialog as gone.
 */
package grouplist;

import android.content.DialogInterface;

import com.evteria.todo.ui.list.disuse.GroupAct2;

public final class GroupDialogCancelListener implements DialogInterface.OnCancelListener {

    public final GroupAct2 activity;

    public GroupDialogCancelListener(GroupAct2 groupAct2) {
        this.activity = groupAct2;
    }

    @Override
    public final void onCancel(DialogInterface dialogInterface) {
        GroupAct2 groupAct2 = this.activity;
        groupAct2.editDialog.dismiss();
        groupAct2.editDialog = null;
    }
}
