package com.evteria.todo.core.worker;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import app.init.MissReminderTask;
import app.util.LogUtil;
import app.util.SharedPreUtil;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Enqueued at app start. A few seconds later, when the main screen is up to receive it,
 * MissReminderTask asks for the "reminders not working?" dialog if the heartbeat timer stopped.
 * No input.
 */
public class WorkerMissReminder extends Worker {

    /**
     * The heartbeat fires every minute; a last beat older than this means the system stopped it.
     */
    public static final long missMillis = 10 * 60000L;

    public Context appContext;

    public WorkerMissReminder(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
        appContext = context.getApplicationContext();
    }

    /**
     * True when the heartbeat timer is allowed but has not beaten for ten minutes, so reminders
     * were missed. The last beat time is written by HeartBeatReceiver.
     */
    public static boolean needsMissReminder(Context context) {
        if (!SharedPreUtil.isHeartBeat(context)) {
            return false;
        }
        long lastBeat = context.getSharedPreferences("todo_Regular_Remind", Context.MODE_PRIVATE).getLong("heart_beat_time", 0L);
        return lastBeat > 0 && System.currentTimeMillis() - lastBeat > missMillis;
    }

    @NonNull
    @Override
    public Result doWork() {
        LogUtil.log(1, "###WorkerMissReminder", "doWork");
        ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor();
        executor.schedule(new MissReminderTask(this, executor), 3L, TimeUnit.SECONDS);
        return Result.success();
    }
}
