package app.taskdialog;

import android.content.DialogInterface;

import com.evteria.todo.ui.list.TaskAct;

/**
 * When the attached dialog is cancelled, it dismisses the task's menu dialog and clears the field.
 */
public final class ProgressDialogCancelListener implements DialogInterface.OnCancelListener {
    public final TaskAct task;

    public ProgressDialogCancelListener(TaskAct task) {
        this.task = task;
    }

    @Override
    public final void onCancel(DialogInterface anInterface) {
        this.task.menuDialog.dismiss();
        // Setting the field to null marks that no menu dialog is open any longer.
        this.task.menuDialog = null;
    }
}
