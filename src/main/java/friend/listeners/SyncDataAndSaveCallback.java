/*
 * Holds the fragment and sync type. onConfirm reads history through the task view model first and
 * then the friend record through the friend view model. Both onConfirm and onCancel begin by
 * closing any open slide items.
 */
package friend.listeners;

import app.model2.TodoProgress;
import app.model2.TodoRecurrence;
import app.repeat.TwoButtonDialog;
import app.repo.FriendViewModel;
import app.repo.HistoryViewModel;
import com.evteria.todo.MyApplication;
import com.evteria.todo.core.worker.WorkerSyncRelatedData;
import com.evteria.todo.ui.setting.friend.MineFriendAdapter;
import com.evteria.todo.ui.setting.friend.MineFriendFragment;

import java.util.List;
import java.util.concurrent.TimeUnit;

import androidx.work.impl.WorkManagerImpl;
import v2.DateUtils;

/**
 * On confirm, processes the stored entries of the given type, flags and saves
 * the matching friend record, reloads the list and enqueues a delayed
 * {@link WorkerSyncRelatedData} run.
 */
public final class SyncDataAndSaveCallback implements TwoButtonDialog.ConfirmCallback {
    public final MineFriendFragment owner;
    public final int syncType;

    public SyncDataAndSaveCallback(MineFriendFragment owner, int syncType) {
        this.owner = owner;
        this.syncType = syncType;
    }

    @Override
    public final void onConfirm() {
        // Items are closed, but unlike the invite flow the static list is not cleared here.
        if (MineFriendAdapter.openItems != null) {
            MineFriendAdapter.closeOpenItems();
        }
        HistoryViewModel vm = owner.taskViewModel;
        int userId = MyApplication.userId;
        int type = syncType;
        List<TodoProgress> history = vm.getHistory(userId, type);
        // Null or empty history skips removal and goes straight to the friend record.
        if (history != null && history.size() > 0) {
            for (TodoProgress progress : history) {
                // Each entry passes its startTime, sortOrder and startTimeValue, with the fragment
                // manager as the last argument.
                DateUtils.removeTask(
                        progress.startTime, progress.sortOrder,
                        progress.startTimeValue, owner.fragmentManager);
            }
        }
        FriendViewModel fvm = owner.friendViewModel;
        // Looked up by the current user id, this callback's type and TRUE.
        TodoRecurrence friend = fvm.repository.findFriend(
                MyApplication.userId, type, Boolean.TRUE);
        // pinned is set before the record is handed to deleteFriends, so that call receives the
        // flagged record.
        friend.pinned = true;
        owner.friendViewModel.deleteFriends(friend);
        // Reloading after deleteFriends lets the list reflect the changed record.
        owner.reloadFriends();

        // Unlike SyncDataCallback, the worker settings come from a fresh builder with a network requirement.
        androidx.work.Constraints.Builder configBuilder = new androidx.work.Constraints.Builder();
        configBuilder.setRequiredNetworkType(androidx.work.NetworkType.CONNECTED);
        androidx.work.Constraints wc = configBuilder.build();

        androidx.work.WorkRequest.Builder builder = new androidx.work.OneTimeWorkRequest.Builder(WorkerSyncRelatedData.class);
        builder.setConstraints(wc);
        // setInitialDelay returns the base builder type, hence the cast back before build; the run
        // starts at least 1000 ms after enqueueing.
        androidx.work.OneTimeWorkRequest request = ((androidx.work.OneTimeWorkRequest.Builder) builder.setInitialDelay(1000L, TimeUnit.MILLISECONDS)).build();
        // WorkManagerImpl.getInstance is given the fragment's fragmentManager field as its
        // argument.
        WorkManagerImpl.getInstance(owner.fragmentManager).enqueue(request);
    }

    @Override
    public final void onCancel() {
        if (MineFriendAdapter.openItems != null) {
            MineFriendAdapter.closeOpenItems();
        }
    }
}
