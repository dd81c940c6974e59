package com.evteria.todo.ui.setting.remind;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Dialog;
import android.content.Context;

import androidx.work.Configuration;
import androidx.work.WorkManager;
import androidx.work.impl.WorkManagerImpl;
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor;

import app.util.SharedPreUtil;

import com.evteria.todo.R;
import com.evteria.todo.core.alive.HeartBeatReceiver;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.Calendar;
import java.util.concurrent.Executors;

/**
 * "Reminders not working?" page: allowing the system timer starts the heartbeat, an alarm at
 * every whole minute that is set again each time it fires.
 */
@RunWith(RobolectricTestRunner.class)
public class RemindPermissionActTest {
    Context app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // A WorkManager of this test's application: the static one would still hold an earlier
        // test's application (its preferences and alarm manager).
        java.util.concurrent.ExecutorService background = Executors.newSingleThreadExecutor(r -> {
            Thread t = new Thread(r);
            t.setDaemon(true);
            return t;
        });
        Configuration config = new Configuration.Builder().setExecutor(background).setTaskExecutor(background).build();
        WorkManagerImpl.setDelegate(new WorkManagerImpl(app, config, new WorkManagerTaskExecutor(background), true));
    }

    ShadowAlarmManager.ScheduledAlarm heartBeat() {
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms()) {
            if (HeartBeatReceiver.actionHeartBeat.equals(shadowOf(alarm.operation).getSavedIntent().getAction())) {
                return alarm;
            }
        }
        return null;
    }

    @Test
    public void allowingTheSystemTimerStartsTheHeartbeat() {
        RemindPermissionAct act = Robolectric.buildActivity(RemindPermissionAct.class).setup().get();
        act.findViewById(R.id.act_remind_permission_layer_alive).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        dialog.getWindow().findViewById(R.id.dialog_confirm_text_tv_ok).performClick();
        ShadowLooper.idleMainLooper();

        assertTrue(SharedPreUtil.isHeartBeat(app));
        ShadowAlarmManager.ScheduledAlarm beat = heartBeat();
        assertNotNull(beat);
        assertEquals(AlarmManager.RTC_WAKEUP, beat.type);
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(beat.triggerAtTime);
        assertEquals(0, at.get(Calendar.SECOND));
        assertTrue(beat.triggerAtTime - System.currentTimeMillis() <= 60000L);

        // When it fires, the beat is noted and the next one is set.
        AlarmManager alarmManager = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        shadowOf(alarmManager).fireAlarm(beat);
        ShadowLooper.idleMainLooper();
        long lastBeat = app.getSharedPreferences("todo_Regular_Remind", Context.MODE_PRIVATE).getLong("heart_beat_time", 0L);
        assertTrue(System.currentTimeMillis() - lastBeat < 10000L);
        assertNotNull(heartBeat());
    }
}
