package app.taskdialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.view.View;

import com.evteria.todo.ui.list.TaskAct;

/**
 * Click handler that leaves detail edit mode, closes the dialog and re-renders the task content as
 * rich text in the detail editor, ignoring taps within 500 ms of the last accepted dialog click.
 */
public final class SaveTaskClickListener implements View.OnClickListener {
    public final TaskAct task;
    public final Dialog dialog;

    public SaveTaskClickListener(TaskAct taskAct, AlertDialog dialog) {
        task = taskAct;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View aView) {
        long clickTimestamp = System.currentTimeMillis();
        if (clickTimestamp - task.lastDialogClickTime > 500) {
            task.lastDialogClickTime = clickTimestamp;
            // Posting queues the render on the editor's message queue, so it runs after this
            // handler returns, once edit mode is off and the dialog is dismissed.
            task.detailEditor.post(new Runnable() {
                @Override
                public final void run() {
                    TaskAct.showRichText(task, task.detailEditor, task.task.content);
                }
            });
            task.setDetailEditMode(Boolean.valueOf(false));
            dialog.dismiss();
        }
    }
}
