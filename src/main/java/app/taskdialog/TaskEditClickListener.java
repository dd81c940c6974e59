/*
 * Menu handler that starts sharing the current task. After the shared 500 ms debounce, a null or
 * isSynced task gets a toast plus the restore dialog, and a sortOrder above 3 gets a toast. A
 * logged-in user goes to shareTask and the menu closes, while a guest is sent to LoginAct.
 */
package app.taskdialog;

import android.content.Intent;
import android.view.View;

import com.evteria.todo.MyApplication;
import com.evteria.todo.ui.list.TaskAct;
import com.evteria.todo.ui.login.LoginAct;

import app.model2.TodoItem2;
import toast.ToastUtils;

public final class TaskEditClickListener implements View.OnClickListener {

    public final TaskAct activity;

    public TaskEditClickListener(TaskAct activity) {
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
            // Unlike the close and delete handlers, this rejection also offers to restore the
            // task.
            act.showRestoreDialog();
            return;
        }

        // sortOrder > 3 means collaborator has revoked access
        if (task.sortOrder > 3) {
            ToastUtils.show(act.activityRef,
                    "\u5f53\u524d\u4efb\u52a1\u534f\u540c\u5173\u7cfb\u5df2\u88ab\u89e3\u9664\uff0c\u53ea\u80fd\u67e5\u770b\u5904\u7406\u8bb0\u5f55\uff01");
            return;
        }

        if (MyApplication.userId > 0) {
            act.shareTask();
            act.menuDialog.dismiss();
        } else {
            Intent intent = new Intent(act.activityRef, LoginAct.class);
            // In the guest path the menu stays open; only the share path dismisses it.
            act.startActivity(intent);
        }
    }
}
