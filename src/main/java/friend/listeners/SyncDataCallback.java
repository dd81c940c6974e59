/*
 * Repeats the history-removal steps of SyncDataAndSaveCallback but leaves the friend record and
 * list alone. The worker request carries input data from Outlines.syncInputData and sets no
 * constraints, so no network is required once its 1000 ms delay has passed.
 */
package friend.listeners;

import app.model2.TodoProgress;
import app.repeat.TwoButtonDialog;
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
 * On confirm, processes the stored entries of the given type and
 * enqueues a delayed {@link WorkerSyncRelatedData} run.
 */
public final class SyncDataCallback implements TwoButtonDialog.ConfirmCallback {
    public final MineFriendFragment owner;
    public final int syncType;

    public SyncDataCallback(MineFriendFragment owner, int syncType) {
        this.owner = owner;
        this.syncType = syncType;
    }

    @Override
    public final void onConfirm() {
        if (MineFriendAdapter.openItems != null) {
            // onCancel closes open slide items the same way, so the list is tidied whichever
            // button is pressed.
            MineFriendAdapter.closeOpenItems();
        }
        HistoryViewModel vm = owner.taskViewModel;
        int userId = MyApplication.userId;
        int type = syncType;
        List<TodoProgress> history = vm.getHistory(userId, type);
        // Null or empty history simply skips removal; the worker is still enqueued.
        if (history != null && history.size() > 0) {
            for (TodoProgress progress : history) {
                // One call per stored entry, using its three time fields and the fragment manager.
                DateUtils.removeTask(
                        progress.startTime, progress.sortOrder,
                        progress.startTimeValue, owner.fragmentManager);
            }
        }

        androidx.work.Data wc = androidx.activity.Outlines.syncInputData();

        androidx.work.WorkRequest.Builder builder = new androidx.work.OneTimeWorkRequest.Builder(WorkerSyncRelatedData.class);
        builder.setInputData(wc);
        // The cast is needed because setInitialDelay returns the base builder type.
        androidx.work.OneTimeWorkRequest request = ((androidx.work.OneTimeWorkRequest.Builder) builder.setInitialDelay(1000L, TimeUnit.MILLISECONDS)).build();
        // Enqueued through the WorkManagerImpl instance obtained with the fragment's
        // fragmentManager.
        WorkManagerImpl.getInstance(owner.fragmentManager).enqueue(request);
    }

    @Override
    public final void onCancel() {
        if (MineFriendAdapter.openItems != null) {
            MineFriendAdapter.closeOpenItems();
        }
    }
}
