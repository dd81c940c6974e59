package app.taskdialog;

import androidx.work.c_2;

import com.evteria.todo.core.worker.WorkerSyncRelatedData;
import com.evteria.todo.ui.list.TaskFoldAdapter;
import com.evteria.todo.ui.list.TaskFragment;

import app.taskshare.dialogs.NoteListFragment;
import androidx.work.OneTimeWorkRequest;
import u2.q_2;
import v2.WorkScheduler;

import java.util.concurrent.TimeUnit;

/**
 * Done-listener for the note list. onSyncAll and onSyncRelated run the same steps: refresh the
 * avatar and menu, then enqueue a related-data sync.
 */
public final class SyncListener implements NoteListFragment.OnDoneListener {

    public final TaskFragment fragment;

    public SyncListener(TaskFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onSyncAll() {
        int mode = TaskFragment.MODE;
        // There is no userId check here. The request is enqueued whether or not a user is signed
        // in, unlike SyncCallback and GroupSyncCallback.
        fragment.refreshAvatarAndMenu();

        // build inputData
        c_2.a_2 btnBuilder = new c_2.a_2();
        btnBuilder.d();
        c_2 inputData = btnBuilder.a();

        q_2.a_2 workBuilder =
                new OneTimeWorkRequest.a_2(
                        WorkerSyncRelatedData.class);
        workBuilder.b.e = inputData;
        OneTimeWorkRequest request = ((OneTimeWorkRequest.a_2) workBuilder
                .d(1000L, TimeUnit.MILLISECONDS)).a();

        WorkScheduler.getInstance(fragment.hostActivity).enqueue(request);
    }

    @Override
    public final void onCancel() {
        if (TaskFoldAdapter.foldItems != null) {
            TaskFoldAdapter.closeAllFolds();
        }
    }

    @Override
    public final void onSyncRelated() {
        int mode = TaskFragment.MODE;
        // These steps match onSyncAll. Keep the two requests in step when changing either one.
        fragment.refreshAvatarAndMenu();

        // build inputData
        c_2.a_2 btnBuilder = new c_2.a_2();
        btnBuilder.d();
        c_2 inputData = btnBuilder.a();

        q_2.a_2 workBuilder =
                new OneTimeWorkRequest.a_2(
                        WorkerSyncRelatedData.class);
        workBuilder.b.e = inputData;
        OneTimeWorkRequest request = ((OneTimeWorkRequest.a_2) workBuilder
                .d(1000L, TimeUnit.MILLISECONDS)).a();

        WorkScheduler.getInstance(fragment.hostActivity).enqueue(request);
    }

    @Override
    public final void onRefreshDisabled() {
        // This refreshes locally only and enqueues no work.
        fragment.refresh(Boolean.FALSE);
    }

    @Override
    public final void onNothing() {
        // intentionally empty
    }
}
