/*
 * Runs when the user confirms deleting a task record. The record is flagged archived and written
 * back through the repository update task rather than removed. A task event describing the
 * deletion is saved, and a sync job is scheduled when the user id is positive. The activity then
 * returns an OK result carrying hasChange and deleted flags, and finishes.
 */
package app.taskrecord.listeners;

import android.content.Intent;

import com.evteria.todo.MyApplication;
import com.evteria.todo.core.worker.WorkerSyncRelatedData;
import com.evteria.todo.ui.list.record.TaskRecordAct;

import java.util.concurrent.TimeUnit;

import app.repeat.TwoButtonDialog;
import app.model2.TaskEvent;
import app.model2.TodoEditDraft;
import androidx.work.WorkManager;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkRequest;

public final class DeleteConfirmListener implements TwoButtonDialog.ConfirmCallback {
    public final TaskRecordAct activity;

    public DeleteConfirmListener(TaskRecordAct activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm() {
        // This is a soft delete: the row stays, and only the archived flag changes.
        this.activity.taskRecord.archived = true;
        new app.repository.TaskRecordRepository.UpdateRecordsTask(this.activity.recordViewModel.repository.recordDao).execute(new TodoEditDraft[]{this.activity.taskRecord});
        if (this.activity.loadingDialog != null) {
            this.activity.loadingDialog.dismiss();
        }

        TaskEvent taskEvent = new TaskEvent();
        taskEvent.userId = MyApplication.userId;
        taskEvent.taskId = this.activity.taskRecord.endTime;
        taskEvent.recordId = this.activity.taskRecord.startTime;
        taskEvent.tag = 17;
        taskEvent.title = "删除用户(" + this.activity.taskRecord.label + ")在" + this.activity.taskRecord.ruleText
                + "的任务记录";
        // The old note goes in contentOld and contentNew is empty, so the event records the
        // content as removed.
        taskEvent.contentOld = this.activity.taskRecord.note;
        taskEvent.contentNew = "";
        taskEvent.submitUserId = MyApplication.userId;
        taskEvent.submitNickName = (String) MyApplication.userInfo.get("nickname");
        taskEvent.deleted = false;
        this.activity.recordSyncViewModel.saveItems(taskEvent);

        // Only a positive user id gets a sync job. The job waits for a connected network and has a
        // one-second initial delay.
        if (MyApplication.userId > 0) {
            androidx.work.Constraints constraints = new androidx.work.Constraints.Builder()
                    .setRequiredNetworkType(androidx.work.NetworkType.CONNECTED).build();
            WorkRequest.Builder builder = new OneTimeWorkRequest.Builder(WorkerSyncRelatedData.class);
            builder.setConstraints(constraints);
            OneTimeWorkRequest syncRequest =
                    ((OneTimeWorkRequest.Builder) builder.setInitialDelay(1000L, TimeUnit.MILLISECONDS)).build();
            WorkManager.getInstance(this.activity.activity).enqueue(syncRequest);
        }

        var i = new Intent();
        i.putExtra("hasChange", true);
        i.putExtra("deleted", true);
        this.activity.setResult(TaskRecordAct.RESULT_OK, i);
        this.activity.finish();
    }

    /**
     * Cancelling changes nothing, and the record stays as it was.
     */
    @Override
    public void onCancel() {
    }
}
