/*
 * Acts as the callback of the delay dialog opened by CalendarItemListener.onShare. Both outcomes
 * close open swipe menus. A completed delay also reloads the fragment's lists and, when a user is
 * logged in, schedules a one-time WorkerSyncRelatedData through WorkManager.
 */
package com.evteria.todo.ui.calendar;

import app.todo.ui.TaskDelayController;

import androidx.activity.Outlines;

import com.evteria.todo.MyApplication;
import com.evteria.todo.core.worker.WorkerSyncRelatedData;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkRequest;

import androidx.work.impl.WorkManagerImpl;

/**
 * 任务（未）延期后设置 “自动同步关联数据”
 */
public final class SyncAfterDeleteCallback implements TaskDelayController.DelayCallback {

    public final CalendarItemListener listener;

    /**
     * 任务（未）延期后设置 “自动同步关联数据”
     *
     * @param listener 列表项中功能按钮的监听事件回调
     */
    public SyncAfterDeleteCallback(CalendarItemListener listener) {
        this.listener = listener;
    }

    @Override
    public void onDelayed() {
        //清除滑动使用过的数据
        ArrayList<SlideItem_CalendarItem> temp1 = TaskCalendarAdapter.slideItems;
        if (temp1 != null) {
            TaskCalendarAdapter.closeAllSlides();
            temp1.clear();
        }
        //刷新数据
        if (MyApplication.userId > 0) {
            // Only for userId > 0: a WorkerSyncRelatedData request built with Outlines.syncInputData() constraints
            // and 1000 ms passed to d.
            androidx.work.Data constraints = Outlines.syncInputData();
            WorkRequest.Builder builder = new OneTimeWorkRequest.Builder(WorkerSyncRelatedData.class);
            builder.setInputData(constraints);
            OneTimeWorkRequest syncPull = ((OneTimeWorkRequest.Builder) builder.setInitialDelay(1000L, TimeUnit.MILLISECONDS)).build();
            //在后台自动同步仓库中的数据
            WorkManagerImpl.getInstance(listener.fragment.activity).enqueue(syncPull);
        }
        // The reload is posted whether or not a sync was queued, and it does not wait for that
        // sync, which starts no sooner than one second later.
        listener.fragment.refreshTaskList();
    }

    /**
     * Cancelling only closes swipe menus and does not reload anything.
     */
    @Override
    public void onCancel() {
        //清除滑动使用过的数据
        ArrayList<SlideItem_CalendarItem> temp1 = TaskCalendarAdapter.slideItems;
        if (temp1 != null) {
            TaskCalendarAdapter.closeAllSlides();
            temp1.clear();
        }
    }
}
