/*
 * On confirmation, merges the current task into the task with the given id. It saves and leaves
 * the editor, moves the task's visible records to the target, adds a merge record carrying the old
 * title and content, and marks the old task's log, cycle and item rows through the RepeatUtil
 * stores. It then deletes the old task and finishes the activity with a hasChange result. Each
 * RepeatUtil store is created on first use from MyApplication.instance, and the old task is
 * identified throughout by its updateTime, held here as modifyTime.
 */
package app.taskdialog;

import android.app.Activity;
import android.content.Intent;

import org.joda.time.LocalDate;
import app.todo.group.GroupTaskUtil;
import app.model2.TodoEditDraft;
import app.model2.TodoItem2;
import app.repeat.RepeatUtil;
import app.repeat.TwoButtonDialog;
import app.repository.TodoTaskRunner;
import app.repository.RepeatCycleRepository;
import app.repository.TaskRepository3;
import app.repository.TaskRecordRepository;
import app.util.DateUtil;
import app.util.SharedPreUtil;

import com.evteria.todo.MyApplication;
import com.evteria.todo.ui.list.TaskAct;

import java.util.Calendar;
import java.util.List;

// 任务合并回调
public final class TaskMergeCallback implements TwoButtonDialog.ConfirmCallback {
    public final TaskAct taskAct;
    public final long taskId;

    public TaskMergeCallback(TaskAct taskAct, long taskId) {
        this.taskAct = taskAct;
        this.taskId = taskId;
    }

    @Override
    public final void onConfirm() {
        // saveAndExit(false) runs first, so pending edits are stored before the records are read.
        taskAct.saveAndExit(false);
        TodoItem2 task = taskAct.task;

        // 查询该任务的所有记录
        Calendar nowCal = Calendar.getInstance();
        LocalDate today = new LocalDate();
        List<TodoEditDraft> records;
        // The task's updateTime is the key that every store call below uses for the old task, for
        // example in loadVisibleRecords and markRepeatCycle.
        long modifyTime = task.updateTime;
        if (RepeatUtil.dayRepeatStore == null) {
            RepeatUtil.dayRepeatStore = new TaskRecordRepository(MyApplication.instance);
        }
        records = RepeatUtil.dayRepeatStore.loadVisibleRecords(modifyTime, MyApplication.userId, false);

        // firstDay is simply the target task id; it becomes the new owner of the moved records and
        // is also passed to RecordTimeTask.
        long firstDay = taskId;
        if (records != null && records.size() > 0) {
            for (TodoEditDraft newTask : records) {
                // Records whose note is the automatic overdue-submission text and whose colorIndex
                // is 5 or 7 are archived instead of moved; every other record gets endTime =
                // firstDay.
                if (newTask.note.trim().equals("超期自动提交")) {
                    if (newTask.colorIndex == 5 ||
                            newTask.colorIndex == 7) {
                        newTask.archived = true;
                    } else {
                        newTask.endTime = firstDay;
                    }
                } else {
                    newTask.endTime = firstDay;
                }

                RepeatUtil.dayRepeatStore.updateRecords(records.toArray(
                        new TodoEditDraft[records.size()]));
            }
        }

        // The merge record belongs to the target task through endTime, has start and end at the
        // start of today, and uses the current time as its due date.
        TodoEditDraft newTask = new TodoEditDraft();
        newTask.priority = MyApplication.userId;
        newTask.endTime = taskId;
        newTask.setRuleText(today.toString());
        newTask.level = 0;
        newTask.setStartDateText(DateUtil.DATE_TIME_SEC.format(today.toDate()));
        newTask.setEndDateText(DateUtil.DATE_TIME_SEC.format(today.toDate()));
        newTask.colorIndex = 2;
        newTask.repeatCount = 0;
        newTask.setDueDateText(DateUtil.DATE_TIME_SEC.format(nowCal.getTime()));
        newTask.sortOrder = MyApplication.userId;
        newTask.label = (String) MyApplication.userInfo.get("nickname");
        // RepeatTextCallback-style rendering turns each "<n>" into a line break, so this note
        // shows as a heading, the old title and the old content in separate paragraphs.
        newTask.note = "任务合并" + "<n><n>" + task.title + "<n><n>" + task.content;
        newTask.archived = false;
        RepeatUtil.dayRepeatStore.insertRecords(newTask);

        // 更改任务
        if (RepeatUtil.taskListStore == null) {
            RepeatUtil.taskListStore = new TaskRepository3(MyApplication.instance);
        }
        TaskRepository3 logRepository = RepeatUtil.taskListStore;
        int logUserId = MyApplication.userId;
        // The TaskLog table is flagged dirty in shared preferences before its asynchronous update
        // starts.
        SharedPreUtil.setTableDirty(MyApplication.instance, "TaskLog", true);
        // UpdateTimeTask receives the userId and then the old task's updateTime, by position in
        // the Long array.
        new TaskRepository3.UpdateTimeTask(logRepository.taskDao)
                .execute(new Long[]{Long.valueOf(logUserId), Long.valueOf(modifyTime)});

        if (RepeatUtil.cycleStore == null) {
            RepeatUtil.cycleStore = new RepeatCycleRepository(MyApplication.instance);
        }
        RepeatUtil.cycleStore.markRepeatCycle(MyApplication.userId, modifyTime);

        if (RepeatUtil.itemStore == null) {
            RepeatUtil.itemStore = new TodoTaskRunner(MyApplication.instance);
        }
        RepeatUtil.itemStore.setDirty(MyApplication.userId, modifyTime);
        TodoTaskRunner cycleRepository = RepeatUtil.itemStore;
        int cycleUserId = MyApplication.userId;
        // The Repeat table is flagged dirty in the same way, before its asynchronous update
        // starts.
        SharedPreUtil.setTableDirty(MyApplication.instance, "Repeat", true);
        // RecordTimeTask receives the userId, the old task's updateTime and the target id, in that
        // order.
        new TodoTaskRunner.RecordTimeTask(cycleRepository.dao)
                .execute(new Long[]{Long.valueOf(cycleUserId), Long.valueOf(modifyTime), Long.valueOf(firstDay)});

        // The old task is deleted only after its records, log, cycle and item rows have been
        // handled.
        GroupTaskUtil.deleteTask(MyApplication.instance, modifyTime);

        // The menu dialog is closed before finishing, so it is not left attached to a finishing
        // activity.
        if (taskAct.menuDialog.isShowing()) {
            taskAct.menuDialog.dismiss();
        }

        // hasChange改为true
        taskAct.hasChange = Boolean.TRUE;
        // The caller receives RESULT_OK with hasChange set to true, so it can tell that the task
        // set has changed.
        Intent intent = new Intent();
        intent.putExtra("hasChange", taskAct.hasChange);
        taskAct.setResult(Activity.RESULT_OK, intent);

        taskAct.finish();
    }

    @Override
    public final void onCancel() {
    }
}
