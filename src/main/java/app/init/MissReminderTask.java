/*
 * One-shot task that sends a local broadcast asking for the missed-reminder dialog when the worker
 * reports a missed reminder, then shuts down the executor that ran it.
 */
package app.init;

import android.content.Intent;

import com.evteria.todo.core.worker.WorkerMissReminder;

import app.util.LogUtil;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.util.concurrent.ScheduledExecutorService;

public final class MissReminderTask implements Runnable {
    public final WorkerMissReminder reminder;
    public final ScheduledExecutorService executor;

    public MissReminderTask(WorkerMissReminder reminder, ScheduledExecutorService executor) {
        this.reminder = reminder;
        this.executor = executor;
    }

    @Override
    public final void run() {
        WorkerMissReminder reminder = this.reminder;
        if (WorkerMissReminder.needsMissReminder(reminder.appContext)) {
            LogUtil.log(1, "###WorkerMissReminder", "错过提醒 弹窗提醒用户去设置");
            // Sent through LocalBroadcastManager, so only receivers registered in this process
            // receive it.
            LocalBroadcastManager.getInstance(reminder.appContext).sendBroadcast(new Intent("com.evteria.todo.action_show_miss_dialog"));
        }
        // Runs whether or not a broadcast was sent, so the executor takes no further tasks after
        // one run.
        executor.shutdown();
    }
}
