/*
 * Reacts to the outcomes of the note list dialog. Member changes refresh the avatar and menu and
 * queue a forced related-data sync one second later. A transfer refreshes the fragment with a
 * false flag, dismissal closes open folds, and quitting a share does nothing.
 */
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
 * Done-listener for the note list. onMemberAdded and onMembersDeleted run the same steps: refresh the
 * avatar and menu, then enqueue a related-data sync.
 */
public final class SyncListener implements NoteListFragment.OnDoneListener {

    /**
     * Fragment whose hostActivity supplies the WorkManager context and whose views are refreshed.
     */
    public final TaskFragment fragment;

    public SyncListener(TaskFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onMemberAdded() {
        // The avatar and menu refresh before the job is queued, so the screen updates without
        // waiting for the sync.
        fragment.refreshAvatarAndMenu();

        // build inputData
        Data.Builder btnBuilder = new Data.Builder();
        // force is the only key put into the input data.
        btnBuilder.putBoolean("force", true);
        Data inputData = btnBuilder.build();

        WorkRequest.Builder workBuilder =
                new OneTimeWorkRequest.Builder(
                        WorkerSyncRelatedData.class);
        workBuilder.setInputData(inputData);
        // The cast restores the OneTimeWorkRequest.Builder type that setInitialDelay returns as
        // the base builder.
        OneTimeWorkRequest request = ((OneTimeWorkRequest.Builder) workBuilder
                .setInitialDelay(1000L, TimeUnit.MILLISECONDS)).build();

        WorkManagerImpl.getInstance(fragment.hostActivity).enqueue(request);
    }

    @Override
    public final void onDismissed() {
        if (TaskFoldAdapter.foldItems != null) {
            TaskFoldAdapter.closeAllFolds();
        }
    }

    @Override
    public final void onMembersDeleted() {
        // These steps match onMemberAdded. Keep the two requests in step when changing either one.
        fragment.refreshAvatarAndMenu();

        // build inputData
        Data.Builder btnBuilder = new Data.Builder();
        btnBuilder.putBoolean("force", true);
        Data inputData = btnBuilder.build();

        WorkRequest.Builder workBuilder =
                new OneTimeWorkRequest.Builder(
                        WorkerSyncRelatedData.class);
        workBuilder.setInputData(inputData);
        OneTimeWorkRequest request = ((OneTimeWorkRequest.Builder) workBuilder
                .setInitialDelay(1000L, TimeUnit.MILLISECONDS)).build();

        WorkManagerImpl.getInstance(fragment.hostActivity).enqueue(request);
    }

    @Override
    public final void onTransferred() {
        // A transfer only reloads local data; no sync job is queued.
        fragment.refresh(Boolean.FALSE);
    }

    @Override
    public final void onShareQuit() {
        // intentionally empty
    }
}
