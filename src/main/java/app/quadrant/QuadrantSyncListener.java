package app.quadrant;

import androidx.activity.Outlines;
import androidx.work.Constraints;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkRequest;
import androidx.work.impl.WorkManagerImpl;

import com.evteria.todo.core.worker.WorkerSyncRelatedData;
import com.evteria.todo.ui.calendar.TaskCalendarAdapter;
import com.evteria.todo.ui.quadrant.QuadrantAct;

import java.util.concurrent.TimeUnit;

import app.taskshare.dialogs.NoteListFragment;

/**
 * After the status dialog of a quadrant row: queue a sync of the related data, close the slides.
 */
public final class QuadrantSyncListener implements NoteListFragment.OnDoneListener {
    public final QuadrantAct activity;

    public QuadrantSyncListener(QuadrantAct activity) {
        this.activity = activity;
    }

    @Override
    public void onShareQuit() {
    }

    @Override
    public void onMembersDeleted() {
        onMemberAdded();
    }

    @Override
    public void onDismissed() {
        if (TaskCalendarAdapter.slideItems != null) {
            TaskCalendarAdapter.closeAllSlides();
            TaskCalendarAdapter.slideItems.clear();
        }
    }

    @Override
    public void onTransferred() {
    }

    @Override
    public void onMemberAdded() {
        androidx.work.Data constraints = Outlines.syncInputData();
        WorkRequest.Builder builder = new OneTimeWorkRequest.Builder(WorkerSyncRelatedData.class);
        builder.setInputData(constraints);
        OneTimeWorkRequest request = ((OneTimeWorkRequest.Builder) builder.setInitialDelay(1000L, TimeUnit.MILLISECONDS)).build();
        WorkManagerImpl.getInstance(activity.self).enqueue(request);
        activity.startRefresh();
    }
}
