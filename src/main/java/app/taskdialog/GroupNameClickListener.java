/*
 * Click handler that writes the chosen group name into the task's content, leaves detail edit mode
 * and closes the dialog, ignoring taps within 500 ms of the previous accepted dialog click.
 */
package app.taskdialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.view.View;

import com.evteria.todo.ui.list.TaskAct;

public final class GroupNameClickListener implements View.OnClickListener {
    public final TaskAct task;
    public final String groupName;
    public final Dialog dialog;

    public GroupNameClickListener(TaskAct task, String groupName, AlertDialog dialog) {
        this.task = task;
        this.groupName = groupName;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View aView) {
        long clickTimestamp = System.currentTimeMillis();
        // For example, last accepted click at 1000 and this one at 1400 gives 400, not over 500,
        // so nothing happens.
        if (clickTimestamp - task.lastDialogClickTime > 500) {
            task.lastDialogClickTime = clickTimestamp;
            task.task.content = groupName;
            task.setDetailEditMode(Boolean.valueOf(false));
            dialog.dismiss();
        }
    }
}
