/*
 * Delay-dialog callback for a task list item. When the delay is applied it closes open folds and
 * enqueues a related-data sync one second later for a logged-in user. It then rebuilds the
 * fragment's list whether or not a user is logged in. Cancel only closes folds.
 */
package app.taskdialog;

import androidx.activity.Outlines;
import androidx.work.Constraints;

import app.todo.ui.TaskDelayController;

import com.evteria.todo.MyApplication;
import com.evteria.todo.core.worker.WorkerSyncRelatedData;
import com.evteria.todo.ui.list.TaskFoldAdapter;
import com.evteria.todo.ui.list.TaskFragment;
import com.evteria.todo.ui.list.TaskFragmentItemListener;

import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkRequest;
import androidx.work.impl.WorkManagerImpl;

import java.util.concurrent.TimeUnit;

public final class SyncCallback implements TaskDelayController.DelayCallback {

    public final TaskFragmentItemListener host;

    public SyncCallback(TaskFragmentItemListener host) {
        this.host = host;
    }

    @Override
    public final void onDelayed() {
        if (TaskFoldAdapter.foldItems != null) {
            TaskFoldAdapter.closeAllFolds();
        }

        // The job input comes from Outlines.syncInputData, as in GroupSyncCallback, rather than
        // from a locally built force flag.
        if (MyApplication.userId > 0) {
            androidx.work.Data inputData = Outlines.syncInputData();
            WorkRequest.Builder workBuilder =
                    new OneTimeWorkRequest.Builder(
                            WorkerSyncRelatedData.class);
            workBuilder.setInputData(inputData);
            OneTimeWorkRequest request = ((OneTimeWorkRequest.Builder) workBuilder
                    .setInitialDelay(1000L, TimeUnit.MILLISECONDS)).build();

            WorkManagerImpl.getInstance(host.fragment.hostActivity).enqueue(request);
        }

        // The list rebuild runs after the enqueue and also for guests whose userId is zero or
        // less, so local changes show even when no sync is queued.
        TaskFragment fragment = host.fragment;
        fragment.refreshRecyclerViewData();
    }

    @Override
    public final void onCancel() {
        if (TaskFoldAdapter.foldItems != null) {
            TaskFoldAdapter.closeAllFolds();
        }
    }
}
