/*
 * Handles a parent-group selection by making the group given at construction a child of the chosen
 * target through GroupTaskUtil.moveGroupToParent. It then reloads the fragment's list and, for a
 * user id above zero, queues a delayed background sync, in that fixed order.
 */
package app.taskdialog;

import com.evteria.todo.MyApplication;
import com.evteria.todo.core.worker.WorkerSyncRelatedData;
import com.evteria.todo.ui.list.TaskFoldAdapter;
import com.evteria.todo.ui.list.TaskFragment;
import com.evteria.todo.ui.list.TaskFragmentItemListener;
import com.evteria.todo.ui.list.group.ParentGroupDialog;

import androidx.work.Constraints;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkRequest;
import androidx.work.impl.WorkManagerImpl;

import app.todo.group.GroupTaskUtil;

import java.util.concurrent.TimeUnit;

public final class GroupSetCallback implements ParentGroupDialog.ParentSelectListener {
    public final TaskFragmentItemListener presenter;
    public final long groupId;

    public GroupSetCallback(TaskFragmentItemListener presenter, long groupId) {
        this.presenter = presenter;
        this.groupId = groupId;
    }

    @Override
    public final void onSelect(long targetGroupId, String groupName) {
        long targetId = targetGroupId;
        // The null check keeps closeAllFolds from running before the adapter's static fold list
        // exists.
        if (TaskFoldAdapter.foldItems != null) {
            TaskFoldAdapter.closeAllFolds();
        }

        TaskFragmentItemListener listener = this.presenter;
        TaskFragment fragment = listener.fragment;
        // this.groupId is the group being moved and targetId the new parent chosen in the dialog.
        GroupTaskUtil.moveGroupToParent(fragment.hostActivity, this.groupId, targetId);
        // The reload runs after the move so the list shows the new nesting.
        fragment.refreshRecyclerViewData();

        // A user id of zero or below skips the sync, and the change stays local.
        if (MyApplication.userId > 0) {
            androidx.work.Data constraints = androidx.activity.Outlines.syncInputData();
            WorkRequest.Builder builder = new OneTimeWorkRequest.Builder(WorkerSyncRelatedData.class);
            builder.setInputData(constraints);
            // WorkerSyncRelatedData runs once, 1000 ms after enqueueing, with
            // Outlines.syncInputData as its input and no network constraint.
            OneTimeWorkRequest request = ((OneTimeWorkRequest.Builder) builder
                    .setInitialDelay(1000, TimeUnit.MILLISECONDS)).build();
            WorkManagerImpl.getInstance(fragment.hostActivity).enqueue(request);
        }
    }
}
