package app.todo.ui;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.evteria.todo.MyApplication;
import com.evteria.todo.R;
import com.evteria.todo.ui.MainActivity;
import com.evteria.todo.ui.list.TaskAct;

import org.joda.time.LocalDate;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.Calendar;

import app.model2.TodoItem2;
import app.model2.TodoSchedule;
import app.model2.TodoTemplate;
import app.repeat.RepeatUtil;
import app.repository.TaskRepository2;
import app.repository.TaskRepository4;
import app.repository.TodoTaskRunner;

@RunWith(RobolectricTestRunner.class)
public class TaskDelayControllerTest {

    @Before
    public void setUp() {
        // Guest user (id 0) as in TaskActTest: a signed-in id queues server syncs that run on into later tests.
        Robolectric.buildContentProvider(androidx.startup.InitializationProvider.class).create("com.evteria.todo.androidx-startup");
    }

    /** A task from start to end with the given repeat rule, saved the way TaskAddDialog saves one; returns its id. */
    public static long seedTask(Context ctx, String title, LocalDate start, LocalDate end, int rule) {
        return seedTask(ctx, title, start, end, rule, "");
    }

    /** As above, with the fixed dates of rule 9 ("d1,d2,"). */
    public static long seedTask(Context ctx, String title, LocalDate start, LocalDate end, int rule, String fixedDates) {
        TodoTemplate group = new TodoTemplate();
        group.priority = MyApplication.userId;
        group.endTime = 0L;
        group.repeatCount = 1;
        group.title = "工作";
        TodoItem2 task = new TodoItem2();
        task.localId = MyApplication.userId;
        task.createTime = new TaskRepository2(ctx).insertTasks(group).get(0);
        task.priority = 1;
        task.title = title;
        task.content = "";
        task.startCalendar.setTime(start.toDate());
        task.endCalendar.setTime(end.toDate());
        task.endCalendar.set(Calendar.HOUR_OF_DAY, 23);
        task.repeatCount = rule;
        task.reminderMode = -1;
        task.setRepeatDays("");
        task.setTagIds(fixedDates);
        task.setCategoryId(MyApplication.minDate.toString());
        RepeatUtil.computeRepeatDates(task);
        Boolean reset = RepeatUtil.resetTask(task);
        task.updateTime = new TaskRepository4(ctx).insertTasks(task).get(0);
        RepeatUtil.updateRepeat(task, reset, true);
        // The day rows are written by the repeat engine's own thread.
        TodoTaskRunner days = new TodoTaskRunner(ctx);
        for (int i = 0; i < 100 && days.listOfDay(MyApplication.userId, task.updateTime, start).isEmpty(); i++) {
            java.util.concurrent.locks.LockSupport.parkNanos(50_000_000L); // real time, as the rows come from another thread
        }
        return task.updateTime;
    }

    private static TodoItem2 stored(long taskId) {
        return new TaskRepository4(RuntimeEnvironment.getApplication()).getTask(MyApplication.userId, taskId);
    }

    private static LocalDate day(Calendar calendar) {
        return LocalDate.fromDateFields(calendar.getTime());
    }

    /** Taps the "edit/postpone" item of the task's row swipe menu on the main screen. */
    private static Dialog openDelayDialogFromRow(MainActivity main, long taskId) throws InterruptedException {
        RecyclerView rows = main.findViewById(R.id.fm_task_recyclerView);
        for (int i = 0; i < 100; i++) {
            ShadowLooper.idleMainLooper();
            rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
            rows.layout(0, 0, 1080, 20000); // tall enough to bind every row of the list
            View delay = findDelayMenu(rows, taskId);
            if (delay != null) {
                delay.performClick();
                ShadowLooper.idleMainLooper();
                return ShadowDialog.getLatestDialog();
            }
            Thread.sleep(50);
        }
        throw new AssertionError("row of task " + taskId + " not shown");
    }

    private static View findDelayMenu(View view, long taskId) {
        if (view.getId() == R.id.item_task_fold_menu_layout_delay && view.getTag() instanceof TodoSchedule
                && ((TodoSchedule) view.getTag()).startTime == taskId) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findDelayMenu(((ViewGroup) view).getChildAt(i), taskId);
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void postponeAndSkipFromRowMenu() throws Exception {
        Context ctx = RuntimeEnvironment.getApplication();
        LocalDate today = new LocalDate();
        long once = seedTask(ctx, "交房租", today, today, 0);
        long daily = seedTask(ctx, "跑步", today, today, 1);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

        // Postpone to tomorrow: the end moves, the start stays.
        openDelayDialogFromRow(main, once).findViewById(R.id.dialog_task_delay_ll_2).performClick();
        awaitDay(today.plusDays(1), () -> stored(once).remindEndCalendar);
        assertEquals(today, day(stored(once).remindStartCalendar));

        // Skip this cycle of a daily task: it moves on to tomorrow's cycle.
        Thread.sleep(600);
        openDelayDialogFromRow(main, daily).findViewById(R.id.dialog_task_delay_ll_5).performClick();
        awaitDay(today.plusDays(1), () -> stored(daily).remindStartCalendar);
    }

    @Test
    public void postponingAFixedDateTaskToTomorrowEndsItTomorrow() throws Exception {
        Context ctx = RuntimeEnvironment.getApplication();
        LocalDate today = new LocalDate();
        // Repeats on fixed dates: today and three weeks from now.
        long fixed = seedTask(ctx, "体检", today, today, 9, today.plusDays(21) + ",");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

        openDelayDialogFromRow(main, fixed).findViewById(R.id.dialog_task_delay_ll_2).performClick();
        awaitDay(today.plusDays(1), () -> stored(fixed).remindEndCalendar);
    }

    /** The task is written off the main thread: waits up to 5 s for the stored day. */
    private static void awaitDay(LocalDate expected, java.util.concurrent.Callable<java.util.Calendar> read) throws Exception {
        for (int i = 0; i < 100 && !expected.equals(day(read.call())); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        assertEquals(expected, day(read.call()));
    }
}
