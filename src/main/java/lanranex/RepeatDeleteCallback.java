/*
 * Handles the two buttons of a confirmation dialog for deleting a repeating task in
 * CalendarFragment. Confirming looks up the record by the current user and repeatId, marks it
 * archived and passes it to the view model's deleteRecords. It then refreshes the task list and,
 * when userId is positive, queues a delayed background sync. Cancelling collapses the open swipe
 * rows.
 */
package lanranex;

import androidx.activity.Outlines;

import app.model2.TodoItem;
import app.repeat.TwoButtonDialog;
import app.util.LogUtil;

import com.evteria.todo.MyApplication;
import com.evteria.todo.core.worker.WorkerSyncRelatedData;
import com.evteria.todo.ui.calendar.CalendarFragment;
import com.evteria.todo.ui.calendar.SlideItem_CalendarItem;
import com.evteria.todo.ui.calendar.TaskCalendarAdapter;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkRequest;

import androidx.work.impl.WorkManagerImpl;

public final class RepeatDeleteCallback implements TwoButtonDialog.ConfirmCallback {
    public final CalendarFragment fragment;
    /**
     * Id of the record that onConfirm looks up.
     */
    public final long repeatId;

    public RepeatDeleteCallback(CalendarFragment fragment, long repeatId) {
        this.fragment = fragment;
        this.repeatId = repeatId;
    }

    @Override
    public final void onConfirm() {
        TodoItem repeatItem = fragment.calendarViewModel.getRecordById(MyApplication.userId, repeatId);
        if (repeatItem != null) {
            LogUtil.log(1, "CalendarFragment", "找到要删除的Repeat记录");
            // archived is set before deleteRecords, so the record is passed on already marked.
            repeatItem.archived = true;
            fragment.calendarViewModel.deleteRecords(repeatItem);
        } else {
            LogUtil.log(1, "CalendarFragment", "未找到要删除的Repeat记录");
        }
        // The list is refreshed whether or not the record was found.
        fragment.refreshTaskList();
        // Sync is queued only for a positive userId. The one-time WorkerSyncRelatedData request
        // takes its input from Outlines.syncInputData and runs after a 1000 ms initial delay.
        if (MyApplication.userId > 0) {
            androidx.work.Data syncData = Outlines.syncInputData();
            WorkRequest.Builder syncRequestBuilder = new OneTimeWorkRequest.Builder(WorkerSyncRelatedData.class);
            syncRequestBuilder.setInputData(syncData);
            OneTimeWorkRequest syncRequest = ((OneTimeWorkRequest.Builder) syncRequestBuilder.setInitialDelay(1000L, TimeUnit.MILLISECONDS)).build();
            WorkManagerImpl.getInstance(fragment.activity).enqueue(syncRequest);
        }

    }

    @Override
    public final void onCancel() {
        // slideItems is a static list shared through TaskCalendarAdapter. When it exists,
        // closeAllSlides runs first and the list is emptied afterwards.
        ArrayList<SlideItem_CalendarItem> list = TaskCalendarAdapter.slideItems;
        if (list != null) {
            TaskCalendarAdapter.closeAllSlides();
            list.clear();
        }
    }
}
