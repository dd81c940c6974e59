package app.todo.ui;

import android.content.Context;

import com.evteria.todo.MyApplication;
import com.evteria.todo.core.worker.WorkerSyncRelatedData;

import app.repeat.TwoButtonDialog;
import app.todo.group.GroupTaskUtil;

import java.util.concurrent.TimeUnit;

public final class DeleteTaskDialogHelper {
    public TwoButtonDialog dialog;
    public final Context context;
    public TaskDelayController.DelayCallback taskCallback;

    public DeleteTaskDialogHelper(androidx.fragment.app.q_2 activity) {
        context = activity;
    }

    public final void showDeleteConfirm(long taskId) {
        TwoButtonDialog d = dialog;
        if (d == null) {
            // One dialog is created lazily and reused. Its listener is replaced on each call, so
            // only the latest taskId's callback fires.
            d = dialog = new TwoButtonDialog();
        }
        TwoButtonDialog.ConfirmCallback cb = new TwoButtonDialog.ConfirmCallback() {
            @Override
            public final void onConfirm() {
                Context ctx = context;
                // taskId is captured by this callback, so confirming deletes the ID passed to this
                // showDeleteConfirm call.
                GroupTaskUtil.deleteTask(ctx, taskId);
                // The background sync is scheduled only when userId is positive. The local
                // deletion runs in every case.
                if (MyApplication.userId > 0) {
                    // enqueue a background sync one second later
                    Class<WorkerSyncRelatedData> cls = WorkerSyncRelatedData.class;
                    androidx.work.c_2 config = androidx.activity.j_2.a();
                    u2.q_2.a_2 builder = new androidx.work.OneTimeWorkRequest.a_2(cls);
                    builder.b.e = config;
                    androidx.work.OneTimeWorkRequest workRequest = ((androidx.work.OneTimeWorkRequest.a_2)builder.d(1000L, TimeUnit.MILLISECONDS)).a();
                    v2.k0_2.c(ctx).b(workRequest);
                }
                // taskCallback may be null. Confirm and cancel are each forwarded only when it is
                // set, and only after the deletion and scheduling.
                TaskDelayController.DelayCallback delayCallback = taskCallback;
                if (delayCallback != null) {
                    delayCallback.onDelayed();
                }
            }

            @Override
            public final void onCancel() {
                TaskDelayController.DelayCallback delayCallback = taskCallback;
                if (delayCallback != null) {
                    delayCallback.onCancel();
                }
            }
        };
        d.listener = cb;
        d.show4(context, "删除任务", "确定要删除任务？", "删除", "取消");
    }
}
