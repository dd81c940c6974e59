/*
 * Handles a cancel by refreshing the editor's repeat options first, then dismissing extraDialog
 * and clearing that field so a later open can build a fresh dialog.
 */
package app.todo.ui;

import android.content.DialogInterface;

public final class RepeatMoreDialogCancelListener implements DialogInterface.OnCancelListener {

    public final TaskDateDialog taskEditor;

    public RepeatMoreDialogCancelListener(TaskDateDialog taskEditor) {
        this.taskEditor = taskEditor;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        taskEditor.refreshRepeatOptions();
        taskEditor.extraDialog.dismiss();
        taskEditor.extraDialog = null;
    }
}
