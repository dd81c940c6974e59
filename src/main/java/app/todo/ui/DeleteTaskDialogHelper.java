/*
 * Shows a delete confirmation for one task. On confirm it deletes the task through GroupTaskUtil,
 * queues a one-time WorkManager sync when MyApplication.userId is positive, then tells
 * taskCallback. The TwoButtonDialog is created on first use and kept; each call replaces its
 * listener, so an answer acts on the taskId of the latest call. When taskCallback is null, nothing
 * is reported on confirm or cancel.
 */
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
    /**
     * Callers set this after construction; it is read when the dialog is answered, not when it is
     * shown, so a later assignment still takes effect.
     */
    public TaskDelayController.DelayCallback taskCallback;

    public DeleteTaskDialogHelper(androidx.fragment.app.FragmentActivity activity) {
        context = activity;
    }

    public final void showDeleteConfirm(long taskId) {
        TwoButtonDialog d = dialog;
        if (d == null) {
            d = dialog = new TwoButtonDialog();
        }
        TwoButtonDialog.ConfirmCallback cb = new TwoButtonDialog.ConfirmCallback() {
            @Override
            public final void onConfirm() {
                Context ctx = context;
                GroupTaskUtil.deleteTask(ctx, taskId);
                // For a userId of 0 or below, no sync is queued; the local delete above has
                // already run either way.
                if (MyApplication.userId > 0) {
                    // enqueue a background sync one second later
                    Class<WorkerSyncRelatedData> cls = WorkerSyncRelatedData.class;
                    androidx.work.Data config = androidx.activity.Outlines.syncInputData();
                    androidx.work.WorkRequest.Builder builder = new androidx.work.OneTimeWorkRequest.Builder(cls);
                    builder.setInputData(config);
                    androidx.work.OneTimeWorkRequest workRequest = ((androidx.work.OneTimeWorkRequest.Builder)builder.setInitialDelay(1000L, TimeUnit.MILLISECONDS)).build();
                    androidx.work.impl.WorkManagerImpl.getInstance(ctx).enqueue(workRequest);
                }
                // onDelayed runs after the delete and any enqueue, and only on the confirm path.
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
