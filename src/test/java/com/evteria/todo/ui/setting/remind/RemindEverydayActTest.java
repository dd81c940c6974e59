package com.evteria.todo.ui.setting.remind;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;

import androidx.work.Configuration;
import androidx.work.WorkManager;
import androidx.work.impl.WorkManagerImpl;
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor;

import app.init.InitUserDataUtil;
import app.model2.TodoNote;
import app.repository.OptionRepository;

import com.evteria.todo.MyApplication;
import com.evteria.todo.R;
import com.evteria.todo.core.alive.HeartBeatReceiver;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLooper;

import java.util.Calendar;
import java.util.concurrent.Executors;
import java.util.function.BooleanSupplier;

/**
 * The daily alarm schedule (reminder settings, "每日闹钟提醒"): switching it on sets the system alarm
 * for the next slot of the day, switching it off cancels it.
 */
@RunWith(RobolectricTestRunner.class)
public class RemindEverydayActTest {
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

    static void waitUntil(BooleanSupplier condition) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
    }

    ShadowAlarmManager.ScheduledAlarm remindAlarm() {
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms()) {
            if (HeartBeatReceiver.actionRemindAlarm.equals(shadowOf(alarm.operation).getSavedIntent().getAction())) {
                return alarm;
            }
        }
        return null;
    }

    /** Opens the daily alarm page from the reminder hub, taps the switch row and leaves the page. */
    void toggleDailyAlarm() {
        ActivityController<RemindAct> hub = Robolectric.buildActivity(RemindAct.class).setup();
        hub.get().findViewById(R.id.act_setting_remind_layer_everyday_alarm).performClick();
        Intent page = shadowOf(hub.get()).getNextStartedActivity();
        assertEquals(RemindEverydayAct.class.getName(), page.getComponent().getClassName());
        ActivityController<RemindEverydayAct> everyday = Robolectric.buildActivity(RemindEverydayAct.class, page).setup();
        everyday.get().findViewById(R.id.act_setting_remind_everyday_layer_switch).performClick();
        everyday.pause().stop().destroy();
        hub.pause().stop().destroy();
    }

    @Test
    public void switchingTheDailyAlarmOnSetsItsAlarmAndOffCancelsIt() throws Exception {
        // The database outlives each test's application: this test has its own user.
        MyApplication.userId = 9221;
        Calendar now = Calendar.getInstance();
        int minute = now.get(Calendar.HOUR_OF_DAY) * 60 + now.get(Calendar.MINUTE);
        if (minute >= 1430) {
            Thread.sleep(11 * 60000L);
            minute = 0;
        }
        int slot = minute + 5;
        // The three daily times, as stored by the time pickers of the page; every day of the week on.
        TodoNote[] options = new TodoNote[10];
        options[0] = new TodoNote(MyApplication.userId, "Remind_Everyday_Alarm_Time1", "" + slot);
        options[1] = new TodoNote(MyApplication.userId, "Remind_Everyday_Alarm_Time2", "" + (slot + 1));
        options[2] = new TodoNote(MyApplication.userId, "Remind_Everyday_Alarm_Time3", "" + (slot + 2));
        for (int i = 1; i <= 7; i++) {
            options[2 + i] = new TodoNote(MyApplication.userId, "Remind_Everyday_Alarm_Week" + i, "1");
        }
        new OptionRepository(app).saveOptions(options);
        // What the start loads before any screen opens (WelcomeStartAct); Room refuses the main thread.
        Executors.newSingleThreadExecutor().submit(() -> InitUserDataUtil.readUserData(app)).get();

        toggleDailyAlarm();
        waitUntil(() -> remindAlarm() != null);
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(remindAlarm().triggerAtTime);
        assertEquals(slot, at.get(Calendar.HOUR_OF_DAY) * 60 + at.get(Calendar.MINUTE));
        assertTrue(MyApplication.flags.get("Remind_Everyday_Alarm_On"));

        toggleDailyAlarm();
        waitUntil(() -> remindAlarm() == null);
        assertNull(remindAlarm());
    }
}
