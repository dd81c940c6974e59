package com.evteria.todo.core.worker;

import static com.evteria.todo.Online.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlarmManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.widget.EditText;

import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import app.model2.LocationRecord;
import app.model2.TodoItem;
import app.model2.TodoItem2;
import app.repository.CategoryStore;
import app.repository.TaskRepository4;
import app.repository.TodoTaskRunner;
import app.util.DateUtil;
import app.util.SharedPreUtil;

import com.evteria.todo.MyApplication;
import com.evteria.todo.Online;
import com.evteria.todo.R;
import com.evteria.todo.core.alive.HeartBeatReceiver;
import com.evteria.todo.core.remind.alarm.ServiceRemindAlarm;
import com.evteria.todo.core.remind.virtualcall.ServiceVirtualCall;
import com.evteria.todo.ui.MainActivity;

import org.joda.time.LocalDate;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.Calendar;
import java.util.concurrent.Executors;

/**
 * The regular reminder pass (WorkerRegular, as the start, the heartbeat and the remind alarm run
 * it): a task alarm is set on the system alarm manager and rings when that alarm fires; a due
 * phone reminder starts the virtual call.
 */
@RunWith(RobolectricTestRunner.class)
public class WorkerRegularTest {
    Context app;

    @Before
    public void setUp() throws Exception {
        // A WorkManager of this test's application: the static one would still hold an earlier
        // test's application (its preferences and alarm manager).
        app = Online.start();
        ServiceRemindAlarm.running = false;
        ServiceVirtualCall.isServiceRunning = false;
    }

    /** A today task (day row tag 4) starting at minuteOfDay; alarm = swAlarm, phone = swPhone. */
    static long dueTask(Context ctx, String title, int minuteOfDay, boolean alarm, boolean phone) {
        LocalDate today = new LocalDate();
        Calendar start = Calendar.getInstance();
        start.set(Calendar.HOUR_OF_DAY, minuteOfDay / 60);
        start.set(Calendar.MINUTE, minuteOfDay % 60);
        start.set(Calendar.SECOND, 0);
        Calendar end = (Calendar) start.clone();
        end.set(Calendar.HOUR_OF_DAY, 23);
        TodoItem2 task = new TodoItem2();
        task.localId = MyApplication.userId;
        task.title = title;
        task.content = "";
        task.colorIndex = 1;
        task.isPinned = alarm;
        task.isArchived = phone;
        task.isFavorite = true;
        task.setStartDate(DateUtil.DATE_TIME_SEC.format(start.getTime()));
        task.setEndDate(DateUtil.DATE_TIME_SEC.format(end.getTime()));
        task.setRemindStart(task.startDate);
        task.setRemindEnd(task.endDate);
        task.setRemindDate(MyApplication.defaultDateTime);
        task.setRepeatDays("");
        task.setTagIds("");
        task.setCategoryId(today.toString());
        long id = new TaskRepository4(ctx).insertTasks(task).get(0);
        new TodoTaskRunner(ctx).moveManyToPermanent(new TodoItem(MyApplication.userId, id, 4, today, start, end, 1));
        return id;
    }

    static int minuteNow() {
        Calendar now = Calendar.getInstance();
        return now.get(Calendar.HOUR_OF_DAY) * 60 + now.get(Calendar.MINUTE);
    }

    static void runRegularPass(Context ctx) throws Exception {
        OneTimeWorkRequest request = new OneTimeWorkRequest.Builder(WorkerRegular.class).build();
        WorkManager.getInstance(ctx).enqueue(request).getResult().get();
        waitUntil(() -> {
            try {
                return WorkManager.getInstance(ctx).getWorkInfoById(request.getId()).get().getState().isFinished();
            } catch (Exception e) {
                return false;
            }
        });
    }

    /** Waits until the app has started a service of the given class (other starts are skipped). */
    static void waitForStartedService(Class<?> service) throws Exception {
        waitUntil(() -> {
            Intent started;
            while ((started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
                if (service.getName().equals(started.getComponent().getClassName())) {
                    return true;
                }
            }
            return false;
        });
    }

    /** The reminder's system alarm, set at the given minute of the day. */
    static ShadowAlarmManager.ScheduledAlarm remindAlarmAt(Context app, int minute) {
        ShadowAlarmManager.ScheduledAlarm alarm = remindAlarm(app);
        assertNotNull(alarm);
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(alarm.triggerAtTime);
        assertEquals(minute, at.get(Calendar.HOUR_OF_DAY) * 60 + at.get(Calendar.MINUTE));
        return alarm;
    }

    static ShadowAlarmManager.ScheduledAlarm remindAlarm(Context ctx) {
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf((AlarmManager) ctx.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms()) {
            Intent intent = shadowOf(alarm.operation).getSavedIntent();
            if (HeartBeatReceiver.actionRemindAlarm.equals(intent.getAction())) {
                return alarm;
            }
        }
        return null;
    }

    @Test
    public void aTaskAlarmAMinuteAheadIsSetAndRingsWhenItFires() throws Exception {
        MyApplication.userId = 9201;
        // Far enough from midnight that "a minute ahead" is still today.
        if (minuteNow() >= 1438) {
            Thread.sleep(3 * 60000L);
        }
        int target = minuteNow() + 1;
        long id = dueTask(app, "Take the pills", target, true, false);
        SharedPreUtil.setRemindAlarmDirty(app, true);

        runRegularPass(app);
        ShadowAlarmManager.ScheduledAlarm alarm = remindAlarmAt(app, target);
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.type);

        // The system fires the alarm at that minute.
        while (minuteNow() < target) {
            Thread.sleep(500);
        }
        shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).fireAlarm(alarm);
        waitForStartedService(ServiceRemindAlarm.class);
        assertEquals(1, ServiceRemindAlarm.alarmIds.size());
        assertEquals(id, (long) ServiceRemindAlarm.alarmIds.get(0));
        assertEquals(target, ServiceRemindAlarm.alarmMinuteOfDay);
    }

    @Test
    public void aTaskMadeInQuickAddGetsItsAlarmAtThePickedMinute() throws Exception {
        MyApplication.userId = 9204;
        // The time picker offers the next 5-minute mark: wait until that mark is a minute ahead, today.
        while (minuteNow() % 5 == 4 || minuteNow() >= 23 * 60 + 55) {
            Thread.sleep(1000);
        }
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.act_main_btn_add).performClick();
        Dialog add = ShadowDialog.getLatestDialog();
        ((EditText) add.findViewById(R.id.dialog_task_add_et_title)).setText("Take the pills");
        add.findViewById(R.id.dialog_task_add_iv_alarm).performClick();
        // The date dialog opens on today; the user opens the time row and keeps the time offered.
        int target = (minuteNow() / 5 + 1) * 5;
        add.findViewById(R.id.dialog_task_add_date_selected).performClick();
        Dialog date = ShadowDialog.getLatestDialog();
        ShadowLooper.idleMainLooper();
        date.findViewById(R.id.dialog_task_date_layer_time).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_task_date_1time_tv_ok).performClick();
        date.findViewById(R.id.dialog_task_date_tv_ok).performClick();
        add.findViewById(R.id.dialog_task_add_tv_add).performClick();

        // Today's row of the task (tag 4) is written, and the reminder pass sets the alarm at that minute.
        waitUntil(() -> {
            try {
                return Executors.newSingleThreadExecutor().submit(() -> new TodoTaskRunner(app).fetchAll(MyApplication.userId, 4, new LocalDate())).get().size() == 1;
            } catch (Exception e) {
                return false;
            }
        });
        runRegularPass(app);
        remindAlarmAt(app, target);
    }

    @Test
    public void aDuePhoneReminderStartsTheVirtualCall() throws Exception {
        // A visitor: the user id the app read at its start (0), no token.
        long id = dueTask(app, "Call the bank", minuteNow(), false, true);
        SharedPreUtil.setRemindCallDirty(app, true);
        File clip = new File((String) MyApplication.userInfo.get("externalAudioDir"), id + ".mp3");

        // The pass uploads the title and defers the call a minute; the app downloads the task's clip
        // meanwhile, and the deferred call then starts.
        runRegularPass(app);
        waitUntil(clip::exists);
        waitForStartedService(ServiceVirtualCall.class);
        assertTrue(ServiceVirtualCall.callIds.contains(id));
        assertTrue(ServiceVirtualCall.fileNames.contains("" + id));
    }

    @Test
    public void aTaskRingsWhereItsSavedPlaceIsReached() throws Exception {
        MyApplication.userId = 9203;
        long near = dueTask(app, "Buy bread", 23 * 60 + 59, false, false);
        long far = dueTask(app, "Post the letter", 23 * 60 + 59, false, false);
        // Saved places (TaskLocation rows): one 100 m away with a 300 m radius, one about 5 km away.
        LocationRecord nearPlace = place(1L, near, 31.2304, 121.4737 + 0.001);
        LocationRecord farPlace = place(2L, far, 31.2304 + 0.045, 121.4737);
        // Stored as new TaskLocation rows; Room refuses queries on the main thread.
        Executors.newSingleThreadExecutor().submit(() -> {
            new CategoryStore(app).categoryDao.insert(nearPlace, farPlace);
            return null;
        }).get();
        SharedPreUtil.setRemindLocationDirty(app, true);
        // The device's position.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(31.2304);
        here.setLongitude(121.4737);
        here.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);

        // The pass asks LocationService for a fix; the service checks the places and rings.
        runRegularPass(app);
        Intent fix = null;
        Intent started;
        while ((started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            if (LocationService.class.getName().equals(started.getComponent().getClassName())) {
                fix = started;
            }
        }
        assertNotNull(fix);
        Robolectric.buildService(LocationService.class, fix).create().startCommand(0, 1);
        waitForStartedService(ServiceRemindAlarm.class);
        assertEquals(1, ServiceRemindAlarm.alarmIds.size());
        assertEquals(near, (long) ServiceRemindAlarm.alarmIds.get(0));
    }

    static LocationRecord place(long rowId, long taskId, double latitude, double longitude) {
        LocationRecord place = new LocationRecord();
        place.kind = MyApplication.userId;
        place.startTime = rowId;
        place.endTime = taskId;
        // The TaskLocation row keeps the longitude column in latitude and the latitude column in
        // longitude (as the sync stores it).
        place.latitude = longitude;
        place.longitude = latitude;
        place.accuracy = 300;
        place.address = "";
        return place;
    }
}
