package app.taskdialog;

import com.evteria.todo.MyApplication;
import com.evteria.todo.core.worker.WorkerSyncRelatedData;
import com.evteria.todo.ui.list.TaskFoldAdapter;
import com.evteria.todo.ui.list.TaskFragment;
import com.evteria.todo.ui.list.TaskFragmentItemListener;
import com.evteria.todo.ui.list.group.GroupMergeDialog;

import androidx.fragment.app.FragmentActivity;
import androidx.work.Constraints;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkRequest;
import androidx.work.impl.WorkManagerImpl;

import app.model2.TodoSchedule;
import v2.DateUtils;

import java.util.concurrent.TimeUnit;

/**
 * Moves the shared group under the chosen shared group (the row's dueTime and remindTime are the
 * share's creator and goal users), then reloads the list and queues a sync.
 */
public final class SubmitPeriodCallback implements GroupMergeDialog.MergeListener {
    public final TaskFragmentItemListener presenter;
    public final TodoSchedule range;
    public final long groupId;

    public SubmitPeriodCallback(TaskFragmentItemListener presenter, TodoSchedule range, long groupId) {
        this.presenter = presenter;
        this.range = range;
        this.groupId = groupId;
    }

    @Override
    public final void onSelect(long targetPeriodId, String periodName) {
        long targetId = targetPeriodId;
        // Open folds are closed before the list reloads. This step is skipped when no fold state
        // exists.
        if (TaskFoldAdapter.foldItems != null) {
            TaskFoldAdapter.closeAllFolds();
        }

        TaskFragmentItemListener listener = this.presenter;
        FragmentActivity hostActivity = listener.fragment.hostActivity;
        TaskFragment fragment = listener.fragment;
        // Both users are read from the row given at construction, at the moment of selection.
        long dueTime = this.range.dueTime;
        long remindTime = this.range.remindTime;
        DateUtils.moveGroup(hostActivity, (int) dueTime, (int) remindTime, this.groupId, targetId);
        // Reload only after moveGroup has moved the group.
        fragment.refreshRecyclerViewData();

        // Sync is queued only for a signed-in user (id above zero), under the shared constraints,
        // with a 1000 ms initial delay.
        if (MyApplication.userId > 0) {
            androidx.work.Data constraints = androidx.activity.Outlines.syncInputData();
            WorkRequest.Builder builder = new OneTimeWorkRequest.Builder(WorkerSyncRelatedData.class);
            builder.setInputData(constraints);
            OneTimeWorkRequest request = ((OneTimeWorkRequest.Builder) builder
                    .setInitialDelay(1000, TimeUnit.MILLISECONDS)).build();
            WorkManagerImpl.getInstance(fragment.hostActivity).enqueue(request);
        }
    }
}
