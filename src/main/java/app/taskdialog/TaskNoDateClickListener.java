/*
 * Menu handler that, after confirmation, moves the current task's start and end to the app
 * calendar and resets its repeat settings. After the shared 500 ms debounce it closes the menu and
 * rejects sortOrder 3 or 4 with toasts, and an isSynced task with the restore dialog. It then
 * shows a two-button dialog whose confirm applies the change, saves the task and redraws the date
 * cycle.
 */
package app.taskdialog;

import android.view.View;

import com.evteria.todo.MyApplication;
import com.evteria.todo.ui.list.TaskAct;

import app.model2.TodoItem2;
import app.repeat.RepeatUtil;
import app.repeat.TwoButtonDialog;
import toast.ToastUtils;

import java.util.Calendar;

public final class TaskNoDateClickListener implements View.OnClickListener {

    public final TaskAct activity;

    public TaskNoDateClickListener(TaskAct activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        long now = System.currentTimeMillis();
        TaskAct act = this.activity;

        if (now - act.lastOptionClickTime <= 500) return;
        act.lastOptionClickTime = now;

        // The menu is dismissed before the checks, so it closes even when the task is rejected.
        act.menuDialog.dismiss();

        TodoItem2 task = act.task;
        // Only the values 3 and 4 are rejected here; other values go on to the isSynced check.
        if (task.sortOrder == 3) {
            ToastUtils.show(act.activityRef,
                    "\u8bf7\u8054\u7cfb\u4efb\u52a1\u521b\u5efa\u4eba\u4fee\u6539\uff01");
            return;
        }

        if (task.sortOrder == 4) {
            ToastUtils.show(act.activityRef,
                    "\u5f53\u524d\u4efb\u52a1\u534f\u540c\u5173\u7cfb\u5df2\u88ab\u89e3\u9664\uff0c\u53ea\u80fd\u67e5\u770b\u5904\u7406\u8bb0\u5f55\uff01");
            return;
        }

        if (task.isSynced) {
            act.showRestoreDialog();
            return;
        }

        if (act.twoButtonDialog == null) {
            act.twoButtonDialog = new TwoButtonDialog();
        }
        act.twoButtonDialog.listener = new TwoButtonDialog.ConfirmCallback() {

            @Override
            public final void onConfirm() {
                Calendar today = MyApplication.calendar;
                act.task.startCalendar.setTime(today.getTime());
                act.task.endCalendar.setTime(today.getTime());

                // The Boolean result of resetTask is passed straight into updateRepeat, together
                // with a false flag.
                Boolean resetResult =
                        RepeatUtil.resetTask(act.task);
                RepeatUtil.updateRepeat(act.task, resetResult, Boolean.FALSE);

                // The save comes after both calendars and the repeat rule have changed, so one
                // save covers all of them.
                act.saveTaskChange();
                act.showDateCycle();
            }

            @Override
            public final void onCancel() {
                // intentionally empty
            }
        };

        act.twoButtonDialog.show4(act.activityRef,
                "\u8bbe\u7f6e\u65e0\u65e5\u671f\u5f85\u529e",
                "\u786e\u5b9a\u5c06\u5f53\u524d\u4efb\u52a1\u8bbe\u7f6e\u6210\u65e0\u65e5\u671f\u5f85\u529e\u4efb\u52a1\uff1f",
                "\u786e\u5b9a", "\u53d6\u6d88");
    }
}
