/*
 * Handles NoteListFragment's OnDoneListener callbacks on behalf of CalendarFragment. Adding or
 * removing members each queue a one-time WorkerSyncRelatedData request through WorkManager with a
 * 1000 ms delay. Dismissal collapses the open swipe rows kept in TaskCalendarAdapter, and quitting
 * a share or transferring it does nothing.
 */
package lanranex;

import androidx.activity.Outlines;

import app.taskshare.dialogs.NoteListFragment;

import com.evteria.todo.core.worker.WorkerSyncRelatedData;
import com.evteria.todo.ui.calendar.CalendarFragment;
import com.evteria.todo.ui.calendar.SlideItem_CalendarItem;
import com.evteria.todo.ui.calendar.TaskCalendarAdapter;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkRequest;

import androidx.work.impl.WorkManagerImpl;

public final class SyncCallback implements NoteListFragment.OnDoneListener{
    public final CalendarFragment fragment;

    public SyncCallback(CalendarFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onShareQuit() { }

    @Override
    public final void onMembersDeleted() {
        // onMemberAdded and onMembersDeleted build the same WorkerSyncRelatedData request; keep them
        // in step.
        androidx.work.Data syncData = Outlines.syncInputData();
        WorkRequest.Builder syncAgainRequestBuilder = new OneTimeWorkRequest.Builder(WorkerSyncRelatedData.class);
        syncAgainRequestBuilder.setInputData(syncData);
        // The initial delay holds the work for at least 1000 ms; its input data comes from
        // Outlines.syncInputData.
        OneTimeWorkRequest syncAgainRequest = ((OneTimeWorkRequest.Builder) syncAgainRequestBuilder.setInitialDelay(1000L, TimeUnit.MILLISECONDS)).build();
        // WorkManagerImpl.getInstance uses fragment.activity as its context, so the fragment must
        // still have its activity set.
        WorkManagerImpl.getInstance(fragment.activity).enqueue(syncAgainRequest);
    }

    @Override
    public final void onDismissed() {

        // When the shared slideItems list exists, closeAllSlides runs before the list is emptied.
        ArrayList<SlideItem_CalendarItem> list = TaskCalendarAdapter.slideItems;
        if (list != null) {
            TaskCalendarAdapter.closeAllSlides();
            list.clear();
        }
    }

    @Override
    public final void onTransferred() {
    }

    @Override
    public final void onMemberAdded() {
        androidx.work.Data syncData = Outlines.syncInputData();
        WorkRequest.Builder syncRequestBuilder = new OneTimeWorkRequest.Builder(WorkerSyncRelatedData.class);
        syncRequestBuilder.setInputData(syncData);
        OneTimeWorkRequest syncRequest = ((OneTimeWorkRequest.Builder) syncRequestBuilder.setInitialDelay(1000L, TimeUnit.MILLISECONDS)).build();
        // Enqueued through the same WorkManagerImpl instance as in onMembersDeleted, using
        // fragment.activity as the context.
        WorkManagerImpl.getInstance(fragment.activity).enqueue(syncRequest);
    }
}
