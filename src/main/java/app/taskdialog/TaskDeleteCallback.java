/*
 * On confirmation, archives the activity's current draft record, logs a deletion event, schedules
 * a background sync when MyApplication.userId is positive, and reloads the record view. First, if
 * startTime is 0 and the editor text differs from the stored note, the text is saved so that the
 * archived copy holds it. Cancel does nothing.
 */
package app.taskdialog;

import androidx.work.Constraints;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkRequest;
import androidx.work.impl.WorkManagerImpl;

import app.model2.TaskEvent;
import app.model2.TodoEditDraft;
import app.repeat.TwoButtonDialog;

import com.evteria.todo.MyApplication;
import com.evteria.todo.core.worker.WorkerSyncRelatedData;
import com.evteria.todo.ui.list.TaskAct;

import java.util.concurrent.TimeUnit;

// 删除记录回调
public final class TaskDeleteCallback implements TwoButtonDialog.ConfirmCallback {
    public final TaskAct taskAct;

    public TaskDeleteCallback(TaskAct taskAct) {
        this.taskAct = taskAct;
    }

    @Override
    public final void onConfirm() {
        if (taskAct.taskRecord_edit.startTime == 0) {
            String content = taskAct.editorToText(taskAct.recordEditor);
            if (taskAct.taskRecord_edit.startTime > 0 && content.trim().length() > 0 ||
                    !taskAct.taskRecord_edit.note.equals(content)) {
                taskAct.saveRecordChange(content);
            }
        }

        // This is a soft delete: the draft is kept and written back with archived set to true.
        taskAct.taskRecord_edit.archived = true;
        taskAct.recordRepository.repository.updateRecords(new TodoEditDraft[]{taskAct.taskRecord_edit});

        TaskEvent taskEvent = new TaskEvent();
        taskEvent.userId = MyApplication.userId;
        // taskId takes the draft's endTime, which ConfirmDateClick fills from the task's
        // updateTime, and recordId takes startTime.
        taskEvent.taskId = taskAct.taskRecord_edit.endTime;
        taskEvent.recordId = taskAct.taskRecord_edit.startTime;
        taskEvent.tag = 17;
        taskEvent.title = "删除用户(" + taskAct.taskRecord_edit.label + ")在" + taskAct.taskRecord_edit.ruleText + "的任务记录";
        // The old note goes into contentOld and contentNew is empty, so the event records the text
        // that was removed.
        taskEvent.contentOld = taskAct.taskRecord_edit.note;
        taskEvent.contentNew = "";
        taskEvent.submitUserId = MyApplication.userId;
        taskEvent.submitNickName = (String) MyApplication.userInfo.get("nickname");
        taskEvent.deleted = false;
        taskAct.operationRepository.saveItems(taskEvent);

        // Sync runs only for a positive userId; the one-off worker starts after a 1000 ms delay,
        // using the input data built by Outlines.syncInputData.
        if (MyApplication.userId > 0) {
            androidx.work.Data configuration = androidx.activity.Outlines.syncInputData();

            WorkRequest request =
                    new OneTimeWorkRequest.Builder(WorkerSyncRelatedData.class)
                            .setInitialDelay(1000, TimeUnit.MILLISECONDS)
                            .setInputData(configuration)
                            .build();
            WorkManagerImpl.getInstance(taskAct.activityRef)
                    .enqueue(request);
        }

        // The record view reloads last, after the archive update and the event save have been
        // issued.
        taskAct.loadRecord();
    }

    @Override
    public final void onCancel() {
    }
}
