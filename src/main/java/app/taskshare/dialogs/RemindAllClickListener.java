/*
 * Confirms sending reminders to several selected members of a shared task. After a 500 ms debounce
 * on the activity's lastSubmitTime, it builds one NoteRecord per selected user. Each record links
 * the current user's task to the member's copy found through the record repository. All records
 * are saved asynchronously, the SendRemind table is flagged dirty, and for a logged-in user a
 * one-time sync worker is scheduled one second later. It finishes by dismissing the activity's
 * loading dialog.
 */
package app.taskshare.dialogs;

import android.view.View;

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
import androidx.work.impl.WorkManagerImpl;
import app.util.SharedPreUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public final class RemindAllClickListener implements View.OnClickListener {
    // 功能：向多个用户发送提醒的确认

    public final com.evteria.todo.ui.dialog.taskshare.TaskShareMoreAct act;
    public final List selectedUsers;

    public RemindAllClickListener(com.evteria.todo.ui.dialog.taskshare.TaskShareMoreAct act, ArrayList selectedUsers) {
        this.act = act;

        this.selectedUsers = selectedUsers;
    }

    @Override
    public void onClick(View v) {
        long now = System.currentTimeMillis();
        if (now - act.lastSubmitTime <= 500L) return;
        act.lastSubmitTime = now;
        // 为每个选中的用户生成提醒记录
        List<NoteRecord> remindListSender = new ArrayList<>();
        for (TodoProgress userinfo: (List<TodoProgress>) selectedUsers) {
            NoteRecord nt = new NoteRecord();
            nt.taskOwnerUserId = MyApplication.userId;
            nt.taskOwnerTaskId = act.taskId;
            // The member's sortOrder serves as the target user id.
            nt.taskGoalUserId = userinfo.sortOrder;
            TodoProgress tp = act.recordViewModel.repository.getTaskAt(nt.taskOwnerTaskId, nt.taskOwnerUserId, nt.taskGoalUserId);
            // 查找成员记录
            if (tp != null) {
                // With no matching member task, taskGoalTaskId keeps whatever NoteRecord starts it
                // at.
                nt.taskGoalTaskId = tp.dayCount;
            }
            // The target day is the text form of the activity's loader.
            nt.targetDay = act.loader.toString();
            nt.state = 0;
            nt.incomeMinute = 0;
            nt.deleted = false;

            remindListSender.add(nt);
        }
        // The array is sized exactly for the varargs execute. An empty selection still runs the
        // save and the sync with zero records.
        NoteRecord[] nrs = remindListSender.toArray(new NoteRecord[remindListSender.size()]);
        {// 异步保存数据库
            NoteStore noteStore = this.act.shareViewModel.repository;
            // The dirty flag is set before the save task is queued.
            SharedPreUtil.setTableDirty(MyApplication.instance, "SendRemind", true);
            new NoteStore.StampAndSaveTask(noteStore.noteDao).execute(nrs);
            // 已登录时延迟 1 秒同步相关数据
            if (MyApplication.userId > 0) {
                androidx.work.Data constraints = androidx.activity.Outlines.syncInputData();
                WorkRequest.Builder builder = new OneTimeWorkRequest.Builder(WorkerSyncRelatedData.class);
                builder.setInputData(constraints);
                // The cast is needed because builder is declared as the raw WorkRequest.Builder,
                // whose setInitialDelay returns the generic self type.
                OneTimeWorkRequest request = ((OneTimeWorkRequest.Builder) builder.setInitialDelay(1000L, TimeUnit.MILLISECONDS)).build();
                WorkManagerImpl.getInstance(this.act.self).enqueue(request);
            }
        }
        // The loading dialog closes right after queueing, without waiting for the save or the
        // sync.
        this.act.loadingDialog.dismiss();

    }
}
