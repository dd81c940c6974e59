/*
 * A click listener that dismisses its dialog and skips clicks arriving 500 ms or less after the
 * last accepted dialog action recorded on the TaskAct.
 */
package app.taskdialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.view.View;

import com.evteria.todo.ui.list.TaskAct;

// 防抖点击监听器
public final class DismissClickGuard implements View.OnClickListener {
    public final TaskAct taskAct;
    public final Dialog dialog;

    public DismissClickGuard(TaskAct taskAct, AlertDialog dialog) {
        this.taskAct = taskAct;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        long timeMillis = System.currentTimeMillis();
        if (timeMillis - taskAct.lastDialogClickTime > 500) {
            // The timestamp is updated before dismissing, so a quick second tap on any listener
            // sharing this field is absorbed.
            taskAct.lastDialogClickTime = timeMillis;
            dialog.dismiss();
        }
    }
}
