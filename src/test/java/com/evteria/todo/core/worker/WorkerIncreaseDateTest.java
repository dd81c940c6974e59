package com.evteria.todo.core.worker;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import app.model2.TodoItem;
import app.model2.TodoItem2;
import app.repository.TaskRepository4;
import app.repository.TodoTaskRunner;
import app.util.DateUtil;

import com.evteria.todo.MyApplication;
import com.evteria.todo.Online;

import org.joda.time.LocalDate;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;
import java.util.List;

/**
 * The date increase the start runs for a user who is not signed in: today's plan rows become
 * today's tasks, and an unfinished task of yesterday stays on today's list as overdue.
 */
@RunWith(RobolectricTestRunner.class)
public class WorkerIncreaseDateTest {
    Context app;

    @Before
    public void setUp() throws Exception {
        app = Online.start();
        // Not signed in: a local user id of its own.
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
        return Online.onDbThread(() -> new TodoTaskRunner(app).fetchAll(MyApplication.userId, tag, day));
    }

    @Test
    public void todaysPlansBecomeTodaysTasksAndYesterdaysOpenTaskTurnsOverdue() throws Exception {
        LocalDate today = new LocalDate();
        long planned = taskOn(today, "Dentist", 2);
        long missed = taskOn(today.minusDays(1), "Pay the rent", 4);

        OneTimeWorkRequest request = new OneTimeWorkRequest.Builder(WorkerIncreaseDate.class).build();
        WorkManager.getInstance(app).enqueue(request).getResult().get();
        Online.waitUntil(() -> Online.onDbThread(() -> WorkManager.getInstance(app).getWorkInfoById(request.getId()).get().getState().isFinished()));

        List<TodoItem> todays = rows(4, today);
        assertEquals(1, todays.size());
        assertEquals(planned, todays.get(0).createdTime);
        List<TodoItem> overdue = rows(5, today);
        assertEquals(1, overdue.size());
        assertEquals(missed, overdue.get(0).createdTime);
        assertEquals(0, rows(2, today).size());
    }
}
