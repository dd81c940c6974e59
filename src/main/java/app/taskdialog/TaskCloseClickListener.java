/*
 * Menu handler on the task detail screen that closes the current task. After a 500 ms debounce and
 * checks on the task's state and sortOrder, it runs two queries: repeat records between the remind
 * start and end dates, and records from cycleMarker onward. If any of four conditions holds,
 * TaskDelayController.closeTask runs, the task is reloaded and the top, detail and record views
 * are rebuilt; otherwise a toast is shown.
 */
package app.taskdialog;

import android.view.View;

import app.todo.ui.TaskDelayController;

import com.evteria.todo.MyApplication;
import com.evteria.todo.ui.list.TaskAct;

import app.model2.TodoItem;
import app.model2.TodoItem2;
import app.repo.RecordViewModel;
import toast.ToastUtils;
import org.joda.time.LocalDate;

import java.util.List;

public final class TaskCloseClickListener implements View.OnClickListener {

    public final TaskAct activity;

    public TaskCloseClickListener(TaskAct activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        long now = System.currentTimeMillis();
        TaskAct act = this.activity;

        // This debounce is shared through lastOptionClickTime with the other menu listeners. A
        // click 500 ms or less after the last accepted click is dropped without moving the
        // timestamp. For example, with clicks at 1000 and 1400 ms, only the first is handled.
        if (now - act.lastOptionClickTime <= 500) return;
        act.lastOptionClickTime = now;

        TodoItem2 task = act.task;
        // A null task and a task with isSynced set are both rejected with the same toast.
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
                    "\u4e0d\u80fd\u5173\u95ed\u4ed6\u4eba\u5206\u4eab\u7ed9\u81ea\u5df1\u7684\u4e8b\u9879\uff0c\u53ef\u4ee5\u5230\"\u8bbe\u7f6e-\u534f\u540c\u4ed6\u4eba\"\u4e2d\u62d2\u7edd\u4ed6\u4eba\u7684\u5206\u4eab\u3002");
            return;
        }

        // query repeat records of this task
        LocalDate rangeStart = LocalDate.fromDateFields(
                task.remindStartCalendar.getTime());
        LocalDate rangeEnd = LocalDate.fromDateFields(
                act.task.remindEndCalendar.getTime());

        RecordViewModel recordVM = act.repeatRepository;
        int userId = MyApplication.userId;
        long taskId = act.taskId;
        LocalDate today = act.today;

        List<TodoItem> repeatsInRange = recordVM.repository.fetchSubTasks(
                userId, taskId, rangeStart, rangeEnd, today);
        List<TodoItem> monthRecords = act.repeatRepository.repository.listFromDay(
                MyApplication.userId, act.taskId, act.cycleMarker);

        // Any one condition is enough: the remind start equals the app calendar, repeatCount is
        // above 12, or either query returned a non-empty list. A null list counts as empty.
        if (act.task.remindStartCalendar.equals(MyApplication.calendar)
                || act.task.repeatCount > 12
                || (monthRecords != null && monthRecords.size() > 0)
                || (repeatsInRange != null && repeatsInRange.size() > 0)) {

            if (act.dialogHelper == null) {
                act.dialogHelper = new TaskDelayController(act.activityRef);
            }
            act.dialogHelper.closeTask(act.task);

            int userId2 = MyApplication.userId;
            long taskId2 = act.taskId;
            // The task is fetched again after closing, so the rebuilt views read the reloaded
            // object rather than the one that was closed.
            act.task = act.taskViewModel.getProgress(userId2, taskId2);

            act.initTopView();
            act.initDetailView();
            act.initRecordView();

            act.menuDialog.dismiss();

        } else {
            ToastUtils.show(act.activityRef, "\u5f53\u524d\u4efb\u52a1\u4e0d\u9700\u8981\u5173\u95ed\uff01");
        }
    }
}
