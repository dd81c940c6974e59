/*
 * Menu handler that asks to delete the current task. It applies the shared 500 ms debounce and the
 * same null, isSynced and sortOrder checks as the close handler. It then saves pending edits and
 * shows a delete confirmation through a lazily created DeleteTaskDialogHelper, whose result goes
 * to a TaskReloadCallback.
 */
package app.taskdialog;

import android.view.View;

import com.evteria.todo.ui.list.TaskAct;

import app.model2.TodoItem2;
import toast.ToastUtils;
import app.todo.ui.DeleteTaskDialogHelper;

public final class TaskDeleteClickListener implements View.OnClickListener {

    public final TaskAct activity;

    public TaskDeleteClickListener(TaskAct activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        long now = System.currentTimeMillis();
        TaskAct act = this.activity;

        if (now - act.lastOptionClickTime <= 500) return;
        act.lastOptionClickTime = now;

        TodoItem2 task = act.task;
        if (task == null || task.isSynced) {
            ToastUtils.show(act.activityRef, "\u4efb\u52a1\u5df2\u88ab\u5220\u9664\uff01");
            return;
        }

        // sortOrder > 3: co-author has revoked access
        if (task.sortOrder > 3) {
            ToastUtils.show(act.activityRef, "\u534f\u540c\u6743\u9650\u5df2\u5931\u6548\uff01");
            return;
        }

        // sortOrder == 3: task shared by another user
        if (task.sortOrder == 3) {
            ToastUtils.show(act.activityRef,
                    "\u4e0d\u80fd\u5220\u9664\u4ed6\u4eba\u5206\u4eab\u7ed9\u81ea\u5df1\u7684\u4e8b\u9879\uff0c\u53ef\u4ee5\u5230\"\u8bbe\u7f6e-\u534f\u540c\u4ed6\u4eba\"\u4e2d\u62d2\u7edd\u4ed6\u4eba\u7684\u5206\u4eab\u3002");
            return;
        }

        // save task fields and show delete confirmation
        long taskId = act.taskId;
        act.saveTaskChange();

        if (act.pickerHelper2 == null) {
            act.pickerHelper2 = new DeleteTaskDialogHelper(act.activityRef);
        }
        act.pickerHelper2.showDeleteConfirm(taskId);
        // The callback is replaced on every click, so each confirmation reports to a
        // TaskReloadCallback for this activity.
        act.pickerHelper2.taskCallback = new TaskReloadCallback(act);
        act.menuDialog.dismiss();
    }
}
