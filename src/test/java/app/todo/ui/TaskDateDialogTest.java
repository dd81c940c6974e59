package app.todo.ui;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.evteria.todo.MyApplication;
import com.evteria.mcalendar.calendar.MonthCalendar;
import com.evteria.todo.R;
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
import app.calendar.view.CalendarDrawView;
import app.repository.TaskRepository4;

@RunWith(RobolectricTestRunner.class)
public class TaskDateDialogTest {

    @Before
    public void setUp() {
        // Guest user (id 0) as in TaskActTest: a signed-in id queues server syncs that run on into later tests.
        Robolectric.buildContentProvider(androidx.startup.InitializationProvider.class).create("com.evteria.todo.androidx-startup");
    }

    private static void tapDay(MonthCalendar calendar, LocalDate day) {
        calendar.measure(View.MeasureSpec.makeMeasureSpec(700, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(500, View.MeasureSpec.EXACTLY));
        calendar.layout(0, 0, 700, 500);
        ShadowLooper.idleMainLooper();
        for (int i = 0; i < calendar.getChildCount(); i++) {
            View child = calendar.getChildAt(i);
            if (child instanceof CalendarDrawView && ((Integer) child.getTag()) == calendar.getCurrentItem()) {
                CalendarDrawView page = (CalendarDrawView) child;
                // Drawing the page lays out its day cells.
                page.draw(new Canvas(Bitmap.createBitmap(700, 500, Bitmap.Config.ARGB_8888)));
                RectF cell = page.page.cellRects.get(page.page.dates.indexOf(day));
                long now = SystemClock.uptimeMillis();
                page.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, cell.centerX(), cell.centerY(), 0));
                page.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, cell.centerX(), cell.centerY(), 0));
                return;
            }
        }
        throw new AssertionError("no month page shown");
    }

    @Test
    public void pickedRangeAndWeeklyRuleAreStored() {
        Context ctx = RuntimeEnvironment.getApplication();
        LocalDate day = new LocalDate(2030, 3, 4);
        long taskId = TaskDelayControllerTest.seedTask(ctx, "复盘", day, day, 0);

        Intent intent = new Intent(ctx, TaskAct.class).putExtra("taskId_edit", taskId);
        TaskAct act = Robolectric.buildActivity(TaskAct.class, intent).setup().get();
        act.findViewById(R.id.act_task_layer_date).performClick();
        Dialog dateDialog = ShadowDialog.getLatestDialog();
        // The user taps the end day of the range on the month calendar.
        tapDay(act.dateDialog.calendar, day.plusDays(2));
        dateDialog.findViewById(R.id.dialog_task_date_layer_repeat).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_task_date_repeat_rb4).performClick();
        dateDialog.findViewById(R.id.dialog_task_date_tv_ok).performClick();
        ShadowLooper.idleMainLooper();

        TodoItem2 stored = new TaskRepository4(ctx).getTask(MyApplication.userId, taskId);
        assertEquals(4, stored.repeatCount);
        assertEquals(day, LocalDate.fromDateFields(stored.startCalendar.getTime()));
        assertEquals(day.plusDays(2), LocalDate.fromDateFields(stored.endCalendar.getTime()));
        // The next cycle starts a week later.
        assertEquals(day.plusDays(7), LocalDate.fromDateFields(stored.remindDateCalendar.getTime()));
    }

    @Test
    public void timeConfirmedUnchangedKeepsTheHour() {
        Context ctx = RuntimeEnvironment.getApplication();
        LocalDate day = new LocalDate(2030, 3, 4);
        long taskId = TaskDelayControllerTest.seedTask(ctx, "晚跑", day, day, 0);
        TaskRepository4 tasks = new TaskRepository4(ctx);
        TodoItem2 task = tasks.getTask(MyApplication.userId, taskId);
        task.colorIndex = 1;
        task.setStartDate("2030-03-04 18:55:00");
        task.setEndDate("2030-03-04 18:55:00");
        tasks.updateTasks(task);
        // The update is written off the main thread.
        for (int i = 0; i < 100 && tasks.getTask(MyApplication.userId, taskId).colorIndex != 1; i++) {
            ShadowLooper.idleMainLooper();
            SystemClock.sleep(50);
        }

        Intent intent = new Intent(ctx, TaskAct.class).putExtra("taskId_edit", taskId);
        TaskAct act = Robolectric.buildActivity(TaskAct.class, intent).setup().get();
        act.findViewById(R.id.act_task_layer_date).performClick();
        Dialog dateDialog = ShadowDialog.getLatestDialog();
        // The time row opens the hour and minute wheels on the task's time; the user confirms them as shown.
        dateDialog.findViewById(R.id.dialog_task_date_layer_time).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_task_date_1time_tv_ok).performClick();
        dateDialog.findViewById(R.id.dialog_task_date_tv_ok).performClick();
        ShadowLooper.idleMainLooper();

        Calendar start = tasks.getTask(MyApplication.userId, taskId).startCalendar;
        assertEquals(18, start.get(Calendar.HOUR_OF_DAY));
        assertEquals(55, start.get(Calendar.MINUTE));
    }
}
