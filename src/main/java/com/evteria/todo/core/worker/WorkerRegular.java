package com.evteria.todo.core.worker;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import app.init.LocationCheckTask;
import app.init.RegularRemindChecker;
import app.repository.RecordRepository;
import app.util.LogUtil;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * One regular reminder pass, run by the heartbeat alarm, the remind alarm and the periodic work
 * scheduled at app start: task and daily alarms, phone-call reminders (own tasks and other users'
 * reminders), then the location reminders. No input.
 */
public class WorkerRegular extends Worker {

    public Context appContext;
    public RecordRepository recordRepository;

    public WorkerRegular(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
        appContext = context.getApplicationContext();
    }

    @NonNull
    @Override
    public Result doWork() {
        LogUtil.log(2, "###WorkerRegular", "doWork ---> start");
        RegularRemindChecker.checkAlarms(appContext);
        RegularRemindChecker.checkVirtualCalls(appContext);
        RegularRemindChecker.checkOtherUserCalls(appContext);
        // Location tasks only: a fresh fix is checked at once, a stale one makes LocationService
        // get a new fix, and the check runs again ten seconds later.
        RegularRemindChecker.updateLocationTasks(appContext);
        String locationTasks = appContext.getSharedPreferences("todo_Regular_Remind", Context.MODE_PRIVATE)
                .getString("remind_location_tasks", "");
        if (locationTasks.length() > 0) {
            appContext.startService(new Intent(appContext, LocationService.class));
            ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor();
            executor.schedule(new LocationCheckTask(this), 10L, TimeUnit.SECONDS);
            executor.shutdown();
        }
        LogUtil.log(2, "###WorkerRegular", "doWork ---> end");
        return Result.success();
    }
}
