package com.evteria.todo.core.alive;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;

import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import com.evteria.todo.MyApplication;
import com.evteria.todo.core.worker.LocationService;
import com.evteria.todo.core.worker.WorkerRegular;

import java.util.Calendar;

import app.init.InitUserDataUtil;
import app.util.LogUtil;
import app.util.SharedPreUtil;

/**
 * System alarms that wake the app. The heartbeat ("系统定时器", allowed on the reminder permission
 * page) fires at every whole minute and runs WorkerRegular; the trace alarm fires every five
 * minutes while location tracing is on and starts LocationService; the remind alarm fires at the
 * minute RegularRemindChecker.checkAlarms found for the next alarm. Each alarm is set again when
 * it fires, and after a reboot.
 */
public class HeartBeatReceiver extends BroadcastReceiver {

    public static final String actionHeartBeat = "com.evteria.todo.action_heart_beat";
    public static final String actionTrace = "com.evteria.todo.action_trace";
    public static final String actionRemindAlarm = "com.evteria.todo.action_remind_alarm_check";

    /**
     * A location older than this is stale (LocationCheckTask uses the same five minutes).
     */
    public static final long traceIntervalMillis = 300000L;

    public static void sendHeartBeatAlarm(Context context) {
        Calendar next = Calendar.getInstance();
        next.set(Calendar.SECOND, 0);
        next.set(Calendar.MILLISECOND, 0);
        next.add(Calendar.MINUTE, 1);
        setAlarm(context, actionHeartBeat, 0, next.getTimeInMillis());
    }

    public static void sendTraceAlarm(Context context) {
        setAlarm(context, actionTrace, 1, System.currentTimeMillis() + traceIntervalMillis);
    }

    /**
     * Sets the check alarm at minuteOfDay today (minutes 0 to 1439). 1440 or more cancels it.
     */
    public static void sendRemindAlarm(Context context, int minuteOfDay) {
        if (minuteOfDay >= 1440) {
            AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            alarmManager.cancel(buildIntent(context, actionRemindAlarm, 2));
            return;
        }
        Calendar at = Calendar.getInstance();
        at.set(Calendar.HOUR_OF_DAY, minuteOfDay / 60);
        at.set(Calendar.MINUTE, minuteOfDay % 60);
        at.set(Calendar.SECOND, 0);
        at.set(Calendar.MILLISECOND, 0);
        setAlarm(context, actionRemindAlarm, 2, at.getTimeInMillis());
    }

    public static PendingIntent buildIntent(Context context, String action, int requestCode) {
        Intent intent = new Intent(context, HeartBeatReceiver.class);
        intent.setAction(action);
        int flags = PendingIntent.FLAG_UPDATE_CURRENT;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            flags |= PendingIntent.FLAG_IMMUTABLE;
        }
        return PendingIntent.getBroadcast(context, requestCode, intent, flags);
    }

    public static void setAlarm(Context context, String action, int requestCode, long triggerAtMillis) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        PendingIntent pendingIntent = buildIntent(context, action, requestCode);
        // Exact alarms need SCHEDULE_EXACT_ALARM from S on; without it the alarm is inexact.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && !alarmManager.canScheduleExactAlarms()) {
            alarmManager.setAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, triggerAtMillis, pendingIntent);
        } else {
            alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, triggerAtMillis, pendingIntent);
        }
        LogUtil.log(2, "HeartBeatReceiver", "setAlarm ---> " + action + " " + triggerAtMillis);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        LogUtil.log(2, "HeartBeatReceiver", "onReceive ---> " + action);
        if (action == null) {
            return;
        }
        switch (action) {
            case actionHeartBeat: {
                if (SharedPreUtil.isHeartBeat(context)) {
                    // The time of the last beat tells WorkerMissReminder whether the timer stopped.
                    SharedPreferences.Editor editor = context.getSharedPreferences("todo_Regular_Remind", Context.MODE_PRIVATE).edit();
                    editor.putLong("heart_beat_time", System.currentTimeMillis());
                    editor.apply();
                    WorkManager.getInstance(context).enqueue(new OneTimeWorkRequest.Builder(WorkerRegular.class).build());
                    sendHeartBeatAlarm(context);
                }
            }
            break;
            case actionTrace: {
                if (MyApplication.flags.get("Trace") == null) {
                    InitUserDataUtil.readUserData(context);
                }
                Boolean trace = MyApplication.flags.get("Trace");
                if (trace != null && trace && SharedPreUtil.isHeartBeat(context)) {
                    context.startService(new Intent(context, LocationService.class));
                    sendTraceAlarm(context);
                }
            }
            break;
            case actionRemindAlarm: {
                WorkManager.getInstance(context).enqueue(new OneTimeWorkRequest.Builder(WorkerRegular.class).build());
            }
            break;
            case Intent.ACTION_BOOT_COMPLETED: {
                if (SharedPreUtil.isHeartBeat(context)) {
                    sendHeartBeatAlarm(context);
                    if (MyApplication.flags.get("Trace") == null) {
                        InitUserDataUtil.readUserData(context);
                    }
                    Boolean trace = MyApplication.flags.get("Trace");
                    if (trace != null && trace) {
                        sendTraceAlarm(context);
                    }
                }
                // The next remind alarm is found again by the first check.
                SharedPreUtil.setRemindAlarmDirty(context, true);
                WorkManager.getInstance(context).enqueue(new OneTimeWorkRequest.Builder(WorkerRegular.class).build());
            }
            break;
        }
    }
}
