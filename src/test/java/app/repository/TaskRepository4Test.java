package app.repository;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.evteria.todo.MyApplication;

import org.joda.time.LocalDate;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import app.model2.TodoItem;
import app.model2.TodoItem2;
import app.model2.TodoView;
import app.util.SharedPreUtil;

@RunWith(RobolectricTestRunner.class)
public class TaskRepository4Test {

    /** The database is one instance for the whole run, so every test works as a user of its own. */
    @Before
    public void ownUser() {
        MyApplication.userId = (int) (System.nanoTime() & 0x3fffffff);
    }

    static TodoItem2 task(String title, LocalDate day) {
        TodoItem2 task = new TodoItem2();
        task.localId = MyApplication.userId;
        task.title = title;
        task.content = "";
        task.setStartDate(day + " 00:00:00");
        task.setEndDate(day + " 23:59:00");
        task.setRemindStart(day + " 00:00:00");
        task.setRemindEnd(day + " 23:59:00");
        task.setRepeatDays("");
        task.setTagIds("");
        task.setCategoryId(day.toString());
        return task;
    }

    /** RepeatRepository queries on the calling thread, which must not be the main thread. */
    static ArrayList dayList(Context ctx, LocalDate day) throws InterruptedException {
        final ArrayList[] out = new ArrayList[1];
        Thread worker = new Thread(() -> out[0] = new RepeatRepository(ctx).loadItemsForDate(MyApplication.userId, day));
        worker.start();
        worker.join();
        return out[0];
    }

    @Test
    public void insertedTaskComesBackInTheDayList() throws InterruptedException {
        Context ctx = RuntimeEnvironment.getApplication();
        LocalDate day = new LocalDate().plusDays(3);
        TaskRepository4 tasks = new TaskRepository4(ctx);

        List<Long> ids = tasks.insertTasks(task("Buy milk", day));
        assertEquals(1, ids.size());
        Calendar start = Calendar.getInstance();
        start.setTime(day.toDate());
        new TodoTaskRunner(ctx).moveManyToPermanent(new TodoItem(MyApplication.userId, ids.get(0), 2, day, start, start, 0));

        // The read waits on the same serial executor, so the repeat row above is stored by now.
        TodoItem2 stored = tasks.getTask(MyApplication.userId, ids.get(0));
        assertNotNull(stored);
        assertEquals("Buy milk", stored.title);

        ArrayList list = dayList(ctx, day);
        assertEquals(1, list.size());
        assertEquals("Buy milk", ((TodoView) list.get(0)).title);
    }

    @Test
    public void insertMarksTheTaskTableDirtyForSync() {
        Context ctx = RuntimeEnvironment.getApplication();
        SharedPreUtil.setTableDirty(MyApplication.instance, "Task", false);
        new TaskRepository4(ctx).insertTasks(task("Call mum", new LocalDate()));
        assertTrue(SharedPreUtil.isTableDirty(MyApplication.instance, "Task"));
    }

    @Test
    public void aDayWithoutRepeatRowsIsEmpty() throws InterruptedException {
        Context ctx = RuntimeEnvironment.getApplication();
        new TaskRepository4(ctx).insertTasks(task("Unscheduled", new LocalDate().plusDays(9)));
        assertTrue(dayList(ctx, new LocalDate().plusDays(9)).isEmpty());
    }
}
