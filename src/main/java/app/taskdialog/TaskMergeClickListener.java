/*
 * Menu handler that merges the current task into another. After the shared 500 ms debounce it
 * opens a task picker. Picking a different task shows a confirmation naming both titles, whose
 * confirm goes to TaskMergeCallback with the chosen id; picking the same task only shows a toast.
 * The picker and confirmation dialogs are created once and kept on the activity.
 */
package app.taskdialog;

import android.view.View;

import com.evteria.todo.ui.list.TaskAct;

import app.repeat.TwoButtonDialog;
import toast.ToastUtils;
import app.todo.dialog.SelectTaskDialog;

public final class TaskMergeClickListener implements View.OnClickListener {

    public final TaskAct activity;

    public TaskMergeClickListener(TaskAct activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        long now = System.currentTimeMillis();
        TaskAct act = this.activity;

        if (now - act.lastOptionClickTime <= 500) return;
        act.lastOptionClickTime = now;

        // No state or sortOrder checks run before the picker opens, unlike the close and delete
        // handlers.
        if (act.pickerHelper == null) {
            act.pickerHelper = new SelectTaskDialog();
        }
        act.pickerHelper.show5(act.activityRef);

        // The callback is replaced on every click, so a picker reused from an earlier click
        // reports to this listener.
        act.pickerHelper.callback =
                new SelectTaskDialog.SelectCallback() {

                    @Override
                    public final void onSelect(long selectedTaskId, String selectedTaskTitle) {
                        // Comparing the picked id with act.taskId stops a task from being merged
                        // into itself.
                        if (selectedTaskId != act.taskId) {
                            String currentTitle = act.task.title;

                            // ask for confirmation before merging
                            if (act.twoButtonDialog == null) {
                                act.twoButtonDialog = new TwoButtonDialog();
                            }
                            // The confirm listener captures the picked id and is set before show4,
                            // so confirming acts on this selection.
                            act.twoButtonDialog.listener =
                                    new TaskMergeCallback(act, selectedTaskId);
                            act.twoButtonDialog.show4(act.activityRef,
                                    "\u5408\u5e76\u4efb\u52a1",
                                    "\u786e\u5b9a\u5c06\u5f53\u524d\u4efb\u52a1\n\"" + currentTitle
                                    + "\"\n\u5408\u5e76\u5230\u6307\u5b9a\u4efb\u52a1\n\"" + selectedTaskTitle
                                    + "\"\n\u4e2d\u5417?\n\u5408\u5e76\u540e\uff0c\u5f53\u524d\u4efb\u52a1\u7684\u6240\u6709\u8bb0\u5f55\u90fd\u4f1a\u79fb\u52a8\u5230\u6307\u5b9a\u4efb\u52a1\u4e0b\u3002",
                                    "\u786e\u5b9a", "\u53d6\u6d88");
                        } else {
                            ToastUtils.show(act.activityRef,
                                    "\u8bf7\u9009\u62e9\u5176\u4ed6\u4efb\u52a1\uff01");
                        }
                    }

                    @Override
                    public final void onCancel() {
                        // intentionally empty
                    }
                };
    }
}
