package app.taskdialog;

import androidx.activity.j_2;
import androidx.work.c_2;

import app.todo.ui.TaskDelayController;

import com.evteria.todo.MyApplication;
import com.evteria.todo.core.worker.WorkerSyncRelatedData;
import com.evteria.todo.ui.list.TaskFoldAdapter;
import com.evteria.todo.ui.list.TaskFragment;
import com.evteria.todo.ui.list.TaskFragmentItemListener;

import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkRequest;
import v2.WorkScheduler;

import java.util.concurrent.TimeUnit;

/**
 * Delay-dialog callback. It closes folds, enqueues a related-data sync for signed-in users, then
 * refreshes the list.
 */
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

        // Guests (userId 0 or less) get the local refresh only.
        if (MyApplication.userId > 0) {
            c_2 inputData = j_2.a();
            WorkRequest.a_2 workBuilder =
                    new OneTimeWorkRequest.a_2(
                            WorkerSyncRelatedData.class);
            workBuilder.b.e = inputData;
            OneTimeWorkRequest request = ((OneTimeWorkRequest.a_2) workBuilder
                    .d(1000L, TimeUnit.MILLISECONDS)).a();

            WorkScheduler.getInstance(host.fragment.hostActivity).enqueue(request);
        }

        // The refresh runs whether or not work was enqueued, after the enqueue call.
        TaskFragment fragment = host.fragment;
        int mode = TaskFragment.MODE;
        fragment.refreshRecyclerViewData();
    }

    @Override
    public final void onCancel() {
        if (TaskFoldAdapter.foldItems != null) {
            TaskFoldAdapter.closeAllFolds();
        }
    }
}
