package com.evteria.todo.core.worker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import androidx.work.Configuration;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;
import androidx.work.impl.WorkManagerImpl;
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor;

import app.model2.TodoItem;
import app.model2.TodoItem2;
import app.repository.TaskRepository4;
import app.repository.TodoTaskRunner;
import app.util.DateUtil;

import com.evteria.todo.MyApplication;

import org.joda.time.LocalDate;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.Calendar;
import java.util.List;
import java.util.concurrent.Executors;

/**
 * The date increase the start runs for a user who is not signed in: today's plan rows become
 * today's tasks, and an unfinished task of yesterday stays on today's list as overdue.
 */
@RunWith(RobolectricTestRunner.class)
public class WorkerIncreaseDateTest {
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
        // Not signed in; the database outlives each test's application, so this test has its own
        // local user id.
        MyApplication.userId = 9231;
    }

    /** A one-day task on day, with its day row of the given tag. */
    long taskOn(LocalDate day, String title, int tag) {
        Calendar start = Calendar.getInstance();
        start.setTime(day.toDate());
        start.set(Calendar.HOUR_OF_DAY, 9);
        Calendar end = (Calendar) start.clone();
        end.set(Calendar.HOUR_OF_DAY, 18);
        TodoItem2 task = new TodoItem2();
        task.localId = MyApplication.userId;
        task.title = title;
        task.content = "";
        task.colorIndex = 1;
        task.setStartDate(DateUtil.DATE_TIME_SEC.format(start.getTime()));
        task.setEndDate(DateUtil.DATE_TIME_SEC.format(end.getTime()));
        task.setRemindStart(task.startDate);
        task.setRemindEnd(task.endDate);
        task.setRemindDate(MyApplication.defaultDateTime);
        task.setRepeatDays("");
        task.setTagIds("");
        task.setCategoryId(day.toString());
        long id = new TaskRepository4(app).insertTasks(task).get(0);
        new TodoTaskRunner(app).moveManyToPermanent(new TodoItem(MyApplication.userId, id, tag, day, start, end, 1));
        return id;
    }

    List<TodoItem> rows(int tag, LocalDate day) throws Exception {
        // Room refuses queries on the main thread.
        return Executors.newSingleThreadExecutor().submit(() -> new TodoTaskRunner(app).fetchAll(MyApplication.userId, tag, day)).get();
    }

    @Test
    public void todaysPlansBecomeTodaysTasksAndYesterdaysOpenTaskTurnsOverdue() throws Exception {
        LocalDate today = new LocalDate();
        long planned = taskOn(today, "Dentist", 2);
        long missed = taskOn(today.minusDays(1), "Pay the rent", 4);

        OneTimeWorkRequest request = new OneTimeWorkRequest.Builder(WorkerIncreaseDate.class).build();
        WorkManager.getInstance(app).enqueue(request).getResult().get();
        long end = System.currentTimeMillis() + 20000;
        while (!WorkManager.getInstance(app).getWorkInfoById(request.getId()).get().getState().isFinished()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }

        List<TodoItem> todays = rows(4, today);
        assertEquals(1, todays.size());
        assertEquals(planned, todays.get(0).createdTime);
        List<TodoItem> overdue = rows(5, today);
        assertEquals(1, overdue.size());
        assertEquals(missed, overdue.get(0).createdTime);
        assertEquals(0, rows(2, today).size());
    }
}
