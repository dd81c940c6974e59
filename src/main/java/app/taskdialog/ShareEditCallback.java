package app.taskdialog;

import androidx.work.Data;

import com.evteria.todo.core.worker.WorkerSyncRelatedData;
import com.evteria.todo.ui.list.TaskFoldAdapter;
import com.evteria.todo.ui.list.TaskFragment;

import app.taskshare.dialogs.NoteListFragment;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkRequest;
import androidx.work.impl.WorkManagerImpl;

import java.util.concurrent.TimeUnit;

/**
 * Done-listener of the share dialog opened from a row shared to the user. A change of the members
 * or leaving the share refreshes the list and enqueues a related-data sync; closing the dialog
 * closes the open folds.
 */
public final class ShareEditCallback implements NoteListFragment.OnDoneListener {

    public final TaskFragment fragment;

    public ShareEditCallback(TaskFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onMemberAdded() {
        syncRelated();
    }

    @Override
    public final void onDismissed() {
        if (TaskFoldAdapter.foldItems != null) {
            TaskFoldAdapter.closeAllFolds();
        }
    }

    @Override
    public final void onMembersDeleted() {
        syncRelated();
    }

    @Override
    public final void onTransferred() {
        fragment.refresh(Boolean.FALSE);
    }

    @Override
    public final void onShareQuit() {
        fragment.refresh(Boolean.FALSE);
        syncRelated();
    }

    public final void syncRelated() {
        fragment.refreshAvatarAndMenu();
        Data.Builder dataBuilder = new Data.Builder();
        dataBuilder.putBoolean("force", true);
        WorkRequest.Builder workBuilder = new OneTimeWorkRequest.Builder(WorkerSyncRelatedData.class);
        workBuilder.setInputData(dataBuilder.build());
        OneTimeWorkRequest request = ((OneTimeWorkRequest.Builder) workBuilder
                .setInitialDelay(1000L, TimeUnit.MILLISECONDS)).build();
        WorkManagerImpl.getInstance(fragment.hostActivity).enqueue(request);
    }
}
