package com.evteria.todo.core.remind.alarm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.view.MotionEvent;
import android.widget.TextView;

import app.model2.TodoItem2;
import app.model2.TodoSettings;
import app.repository.EventRepository;
import app.repository.TaskRepository4;

import com.evteria.todo.MyApplication;
import com.evteria.todo.R;
import com.evteria.todo.core.remind.virtualcall.ServiceVirtualCall;
import com.evteria.todo.view.AlarmSliderView;

import org.joda.time.LocalDate;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.Collections;
import java.util.concurrent.Executors;

/**
 * The ringing alarm as the reminder pass starts it: the service rings and opens the full-screen
 * alarm with the task's title; snooze and close end it and leave an AlarmRecord with the outcome.
 */
@RunWith(RobolectricTestRunner.class)
public class ServiceRemindAlarmTest {
    Context app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // The default alarm ringtone, as the device would play it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM)),
                new ShadowMediaPlayer.MediaInfo(60000, 0));
        ServiceVirtualCall.isServiceRunning = false;
    }

    long task(String title) {
        TodoItem2 task = new TodoItem2();
        task.localId = MyApplication.userId;
        task.title = title;
        task.content = "";
        task.isPinned = true;
        task.setStartDate(MyApplication.defaultDateTime);
        task.setEndDate(MyApplication.defaultDateTime);
        task.setRemindStart(MyApplication.defaultDateTime);
        task.setRemindEnd(MyApplication.defaultDateTime);
        task.setRemindDate(MyApplication.defaultDateTime);
        task.setRepeatDays("");
        task.setTagIds("");
        task.setCategoryId(MyApplication.minDate.toString());
        return new TaskRepository4(app).insertTasks(task).get(0);
    }

    /** Starts the alarm the way RegularRemindChecker.startAlarm does and opens the screen it asks for. */
    ActivityController<RemindAlarmAct> ring(long id, int minute, ServiceController<ServiceRemindAlarm>[] service) {
        ServiceRemindAlarm.alarmIds = Collections.singletonList(id);
        ServiceRemindAlarm.alarmMinuteOfDay = minute;
        service[0] = Robolectric.buildService(ServiceRemindAlarm.class).create().startCommand(0, 1);
        assertTrue(ServiceRemindAlarm.running);
        assertTrue(ServiceRemindAlarm.mediaPlayer.isPlaying());
        Intent screen = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(RemindAlarmAct.class.getName(), screen.getComponent().getClassName());
        return Robolectric.buildActivity(RemindAlarmAct.class, screen).setup();
    }

    TodoSettings latestRecord() throws Exception {
        LocalDate today = new LocalDate();
        for (int i = 0; i < 100; i++) {
            TodoSettings record = Executors.newSingleThreadExecutor()
                    .submit(() -> new EventRepository(app).findEntry(MyApplication.userId, today)).get();
            if (record != null) {
                return record;
            }
            Thread.sleep(50);
        }
        return null;
    }

    @Test
    public void snoozeEndsTheAlarmAndRecordsIt() throws Exception {
        // The database outlives each test's application: every test has its own user.
        MyApplication.userId = 9211;
        long id = task("Stretch");
        ServiceController<ServiceRemindAlarm>[] service = new ServiceController[1];
        ActivityController<RemindAlarmAct> screen = ring(id, 9 * 60 + 30, service);
        RemindAlarmAct act = screen.get();
        assertEquals("Stretch", ((TextView) act.findViewById(R.id.act_remind_alarm_tv_title1)).getText().toString());
        assertEquals("09:30", ((TextView) act.findViewById(R.id.act_remind_alarm_tv_time)).getText().toString());

        act.findViewById(R.id.act_remind_alarm_layer_sleep).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(act.isFinishing());
        assertTrue(shadowOf(service[0].get()).isStoppedBySelf());
        service[0].destroy();

        TodoSettings record = latestRecord();
        assertNotNull(record);
        assertEquals(2, record.repeatCount);
        assertEquals(9 * 60 + 30, record.colorIndex);
        assertEquals(9 * 60 + 30, record.level);
        assertEquals(id + " ", record.note);
    }

    @Test
    public void slidingTheBarClosesTheAlarm() throws Exception {
        MyApplication.userId = 9212;
        long id = task("Water the plants");
        ServiceController<ServiceRemindAlarm>[] service = new ServiceController[1];
        ActivityController<RemindAlarmAct> screen = ring(id, 18 * 60, service);
        // The user drags the thumb from the left end to the right end.
        AlarmSliderView slider = screen.get().findViewById(R.id.act_remind_alarm_view_close);
        float y = slider.getHeight() / 2f;
        long t = android.os.SystemClock.uptimeMillis();
        slider.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, y, 0));
        slider.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, slider.getWidth() - 5, y, 0));
        slider.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, slider.getWidth() - 5, y, 0));
        ShadowLooper.idleMainLooper();
        assertTrue(shadowOf(service[0].get()).isStoppedBySelf());
        service[0].destroy();
        assertEquals(3, latestRecord().repeatCount);
        // The closed alarm's own 60 s timeout passes without effect.
        ShadowLooper.idleMainLooper(ServiceRemindAlarm.timeoutMillis, java.util.concurrent.TimeUnit.MILLISECONDS);
        // Left alone, an alarm ends itself after 60 seconds, unhandled (state 1).
        ActivityController<RemindAlarmAct> again = ring(id, 18 * 60 + 5, service);
        ShadowLooper.idleMainLooper(ServiceRemindAlarm.timeoutMillis, java.util.concurrent.TimeUnit.MILLISECONDS);
        assertTrue(again.get().isFinishing());
        assertTrue(shadowOf(service[0].get()).isStoppedBySelf());
    }
}
