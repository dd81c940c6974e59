/*
 * Delete-dialog callback for the task list. On confirm it closes open folds and refreshes the
 * fragment with a false flag. When a user is logged in, meaning userId above zero, it also
 * enqueues a WorkerSyncRelatedData job one second later, with its input taken from
 * Outlines.syncInputData. Cancel only closes folds.
 */
package app.taskdialog;

import androidx.activity.Outlines;
import androidx.work.Constraints;

import com.evteria.todo.MyApplication;
import com.evteria.todo.core.worker.WorkerSyncRelatedData;
import com.evteria.todo.ui.list.TaskFoldAdapter;
import com.evteria.todo.ui.list.TaskFragment;
import com.evteria.todo.ui.list.group.GroupDeleteDialog;

import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkRequest;
import androidx.work.impl.WorkManagerImpl;

import java.util.concurrent.TimeUnit;

public final class GroupSyncCallback implements GroupDeleteDialog.DeleteCallback {

    public final TaskFragment fragment;

    public GroupSyncCallback(TaskFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onConfirm() {
        if (TaskFoldAdapter.foldItems != null) {
            TaskFoldAdapter.closeAllFolds();
        }

        Boolean rootVisible = Boolean.FALSE;
        fragment.refresh(rootVisible);

        // Guests, whose userId is zero or less, get only the local refresh and no job is queued.
        if (MyApplication.userId > 0) {
            androidx.work.Data inputData = Outlines.syncInputData();
            WorkRequest.Builder workBuilder =
                    new OneTimeWorkRequest.Builder(
                            WorkerSyncRelatedData.class);
            workBuilder.setInputData(inputData);
            // The cast is needed because setInitialDelay returns the base WorkRequest.Builder.
            OneTimeWorkRequest request = ((OneTimeWorkRequest.Builder) workBuilder
                    .setInitialDelay(1000L, TimeUnit.MILLISECONDS)).build();

            WorkManagerImpl.getInstance(fragment.hostActivity).enqueue(request);
        }
    }

    @Override
    public final void onCancel() {
        if (TaskFoldAdapter.foldItems != null) {
            TaskFoldAdapter.closeAllFolds();
        }
    }
}
