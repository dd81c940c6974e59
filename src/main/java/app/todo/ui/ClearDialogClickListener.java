/*
 * Handles a click by dismissing the editor's repeatDialog and then dropping the reference.
 */
package app.todo.ui;

import android.view.View;

/**
 * 关闭正在显示的重复对话框
 */
public final class ClearDialogClickListener implements View.OnClickListener {

    public final TaskDateDialog taskEditor;

    public ClearDialogClickListener(TaskDateDialog taskEditor) {
        this.taskEditor = taskEditor;
    }

    @Override
    public final void onClick(View v) {
        // Both steps run only if the dialog exists and is showing. A dialog that exists but is
        // hidden keeps its reference.
        if (taskEditor.repeatDialog != null && taskEditor.repeatDialog.isShowing()) {
            taskEditor.repeatDialog.dismiss();
            taskEditor.repeatDialog = null;
        }
    }
}
