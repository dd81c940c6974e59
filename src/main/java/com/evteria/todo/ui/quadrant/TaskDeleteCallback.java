/*
 * Receives the outcome of the TaskDelayController dialog that TaskItemListener.onShare opens. Both
 * outcomes close any open swipe menus. A confirmed change also reloads the quadrant lists and, for
 * a logged-in user, queues a background sync.
 */
package com.evteria.todo.ui.quadrant;

import androidx.activity.Outlines;
import androidx.work.Constraints;

import com.evteria.todo.MyApplication;
import com.evteria.todo.core.worker.WorkerSyncRelatedData;
import com.evteria.todo.ui.calendar.TaskCalendarAdapter;

import java.util.concurrent.TimeUnit;

import app.todo.ui.TaskDelayController;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkRequest;
import androidx.work.impl.WorkManagerImpl;

public final class TaskDeleteCallback implements TaskDelayController.DelayCallback {
    /**
     * Used only to reach its activity, for the WorkManager context and for startRefresh.
     */
    public final TaskItemListener itemListener;

    public TaskDeleteCallback(TaskItemListener itemListener) {
        this.itemListener = itemListener;
    }

    @Override
    public void onDelayed() {
        if (TaskCalendarAdapter.slideItems != null) {
            TaskCalendarAdapter.closeAllSlides();
            TaskCalendarAdapter.slideItems.clear();
        }
        // Logged-in users get a background sync of the related data queued
        if (MyApplication.userId > 0) {
            // The request is built from Outlines.syncInputData() and a 1000 ms value passed to d.
            final androidx.work.Data constraints = Outlines.syncInputData();
            final WorkRequest.Builder builder = new OneTimeWorkRequest.Builder(WorkerSyncRelatedData.class);
            builder.setInputData(constraints);
            // The input data is attached and the one-second initial delay set before build, and
            // the request is enqueued on the activity's WorkManager instance.
            final OneTimeWorkRequest request = ((OneTimeWorkRequest.Builder) builder.setInitialDelay(1000L, TimeUnit.MILLISECONDS)).build();
            WorkManagerImpl.getInstance(itemListener.activity.self).enqueue(request);
        }
        // Runs for logged-out users too, so the lists reload whether or not a sync was queued.
        itemListener.activity.startRefresh();
    }

    @Override
    public void onCancel() {
        // Cancelling reloads nothing and only resets the slide state.
        if (TaskCalendarAdapter.slideItems != null) {
            TaskCalendarAdapter.closeAllSlides();
            TaskCalendarAdapter.slideItems.clear();
        }
    }
}
