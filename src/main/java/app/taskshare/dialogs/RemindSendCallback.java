/*
 * Sends a reminder to one member once the user confirms a two-button dialog. onConfirm builds a
 * single NoteRecord the same way the multi-user path does, taking the owner task from the activity
 * and looking up the member task through the record repository. It then marks SendRemind dirty,
 * saves asynchronously, and for a logged-in user enqueues a sync worker delayed by one second.
 * Cancel does nothing.
 */
package app.taskshare.dialogs;

import androidx.work.Data;

import com.evteria.todo.MyApplication;
import com.evteria.todo.core.worker.WorkerSyncRelatedData;
import com.evteria.todo.ui.dialog.taskshare.TaskShareMoreAct;

import androidx.work.Constraints;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkRequest;
import app.model2.NoteRecord;
import app.model2.TodoProgress;
import app.repository.NoteStore;
import app.repeat.TwoButtonDialog;
import androidx.work.impl.WorkManagerImpl;
import app.util.SharedPreUtil;

import java.util.concurrent.TimeUnit;

//提醒确认
public final class RemindSendCallback implements TwoButtonDialog.ConfirmCallback {
    // 功能：单独向一个用户发送提醒

    public final TaskShareMoreAct act;
    /**
     * This is the member to remind, distinct from MyApplication.userId, which fills the owner
     * fields.
     */
    public final int userId;

    public RemindSendCallback(TaskShareMoreAct act, int userId) {
        this.act = act;
        this.userId = userId;
    }

    @Override
    public void onConfirm() {
        NoteRecord nt = new NoteRecord();
        nt.taskOwnerUserId = MyApplication.userId;
        nt.taskOwnerTaskId = act.taskId;
        nt.taskGoalUserId = userId;
        TodoProgress tp = act.recordViewModel.repository.getTaskAt(nt.taskOwnerTaskId, nt.taskOwnerUserId, nt.taskGoalUserId);
        // 查找成员记录
        if (tp != null) {
            // Without a matching member task, taskGoalTaskId stays at its NoteRecord default.
            nt.taskGoalTaskId = tp.dayCount;
        }
        nt.targetDay = act.loader.toString();
        nt.state = 0;
        nt.incomeMinute = 0;
        nt.deleted = false;

        NoteRecord[] records = {nt};
        NoteStore noteStore = this.act.shareViewModel.repository;
        // The dirty flag is set before the save is queued.
        SharedPreUtil.setTableDirty(MyApplication.instance, "SendRemind", true);
        new NoteStore.StampAndSaveTask(noteStore.noteDao).execute(records);
        // 已登录时延迟 1 秒同步相关数据
        if (MyApplication.userId > 0) {
            androidx.work.Data constraints = androidx.activity.Outlines.syncInputData();
            WorkRequest.Builder builder = new OneTimeWorkRequest.Builder(WorkerSyncRelatedData.class);
            builder.setInputData(constraints);
            OneTimeWorkRequest request = ((OneTimeWorkRequest.Builder) builder.setInitialDelay(1000L, TimeUnit.MILLISECONDS)).build();
            // The one-second delay is counted from this call and is not tied to the save task
            // finishing.
            WorkManagerImpl.getInstance(this.act.self).enqueue(request);
        }
    }


    /**
     * Nothing is saved when the dialog is cancelled.
     */
    @Override
    public void onCancel() {
    }
}
