package app.taskrecord.listeners;

import android.content.Intent;

import com.evteria.todo.MyApplication;
import com.evteria.todo.core.worker.WorkerSyncRelatedData;
import com.evteria.todo.ui.list.record.TaskRecordAct;

import java.util.concurrent.TimeUnit;

import app.repeat.TwoButtonDialog;
import app.model2.TaskEvent;
import app.model2.TodoEditDraft;
import workmanager.WorkScheduler;
import workrequest.OneTimeRequest;
import workrequest.WorkRequestBase;

public final class DeleteConfirmListener implements TwoButtonDialog.ConfirmCallback {
    public final TaskRecordAct activity;

    public DeleteConfirmListener(TaskRecordAct activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm() {
        // The record is archived and updated, not removed from the database.
        this.activity.taskRecord.archived = true;
        this.activity.recordViewModel.dao.update(new TodoEditDraft[]{this.activity.taskRecord});
        if (this.activity.loadingDialog != null) {
            this.activity.loadingDialog.dismiss();
        }

        TaskEvent taskEvent = new TaskEvent();
        taskEvent.userId = MyApplication.userId;
        taskEvent.endTime = this.activity.taskRecord.endTime;
        taskEvent.startTime = this.activity.taskRecord.startTime;
        taskEvent.eventType = 17;
        // The description is built from the record's label and ruleText.
        taskEvent.description = "删除用户(" + this.activity.taskRecord.label + ")在" + this.activity.taskRecord.ruleText
                + "的任务记录";
        taskEvent.note = this.activity.taskRecord.note;
        taskEvent.detail = "";
        taskEvent.operatorId = MyApplication.userId;
        taskEvent.nickname = (String) MyApplication.userInfo.get("nickname");
        taskEvent.shared = false;
        this.activity.recordSyncViewModel.postEvent(taskEvent);

        // Sync is scheduled only for a positive user id, as one request delayed by 1000 ms under
        // the built constraints.
        if (MyApplication.userId > 0) {
            var constraints = androidx.activity.j_2.a();
            WorkRequestBase.Builder builder = new OneTimeRequest.Builder(WorkerSyncRelatedData.class);
            builder.spec.constraints = constraints;
            OneTimeRequest syncRequest =
                    ((OneTimeRequest.Builder) builder.setInitialDelay(1000L, TimeUnit.MILLISECONDS)).build();
            WorkScheduler.getInstance(this.activity.activity).enqueue(syncRequest);
        }

        // Both extras are set before finish() so the calling screen sees the record as changed and
        // deleted.
        var i = new Intent();
        i.putExtra("hasChange", true);
        i.putExtra("deleted", true);
        this.activity.setResult(TaskRecordAct.RESULT_OK, i);
        this.activity.finish();
    }

    @Override
    public void onCancel() {
    }
}
