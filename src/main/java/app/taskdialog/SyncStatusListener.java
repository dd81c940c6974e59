/*
 * Reacts to outcomes of the shared-note dialog. On a member being added, it closes folds,
 * refreshes the fragment's avatar and menu, and queues a background sync that waits for a network
 * connection. On dismissal it only closes folds.
 */
package app.taskdialog;

import com.evteria.todo.core.worker.WorkerSyncRelatedData;
import com.evteria.todo.ui.list.TaskFoldAdapter;
import com.evteria.todo.ui.list.TaskFragment;
import com.evteria.todo.ui.list.TaskFragmentItemListener;

import androidx.work.Constraints;
import androidx.work.NetworkType;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkRequest;
import androidx.work.impl.WorkManagerImpl;

import app.taskshare.dialogs.NoteListFragment;

import java.util.concurrent.TimeUnit;

/**
 * Only member-added and dismissed do any work; the others are empty.
 */
public final class SyncStatusListener implements NoteListFragment.OnDoneListener {
    public final TaskFragmentItemListener presenter;

    public SyncStatusListener(TaskFragmentItemListener presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void onTransferred() {
    }

    @Override
    public final void onMembersDeleted() {
    }

    @Override
    public final void onMemberAdded() {
        // 先关闭折叠
        if (TaskFoldAdapter.foldItems != null) {
            TaskFoldAdapter.closeAllFolds();
        }

        // 刷新界面
        TaskFragmentItemListener listener = this.presenter;
        TaskFragment fragment = listener.fragment;
        // Only the avatar and menu are refreshed here; the list data is not reloaded as it is in
        // the move callbacks.
        fragment.refreshAvatarAndMenu();

        // 启动后台同步工作
        Constraints.Builder constraintsBuilder = new Constraints.Builder();
        // Unlike the other callbacks in this package, this sync is queued whatever the user id,
        // carries no input data, and needs a connected network.
        constraintsBuilder.setRequiredNetworkType(NetworkType.CONNECTED);
        Constraints workConfiguration = constraintsBuilder.build();
        WorkRequest.Builder syncBuilder = new OneTimeWorkRequest.Builder(WorkerSyncRelatedData.class);
        syncBuilder.setConstraints(workConfiguration);
        // The work waits at least 1000 ms after enqueueing and, with the constraint, until a
        // connection exists.
        OneTimeWorkRequest workRequest = ((OneTimeWorkRequest.Builder) syncBuilder
                .setInitialDelay(1000, TimeUnit.MILLISECONDS))
                .build();
        WorkManagerImpl.getInstance(listener.fragment.hostActivity).enqueue(workRequest);
    }

    @Override
    public final void onDismissed() {
        // 关闭折叠
        if (TaskFoldAdapter.foldItems != null) {
            TaskFoldAdapter.closeAllFolds();
        }
    }

    @Override
    public final void onShareQuit() {
    }
}
