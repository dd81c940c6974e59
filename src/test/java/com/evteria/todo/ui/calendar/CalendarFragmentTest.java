package com.evteria.todo.ui.calendar;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.evteria.todo.MyApplication;
import com.evteria.todo.R;
import com.evteria.todo.ui.MainActivity;

import org.joda.time.LocalDate;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import app.init.InitUserDataUtil;
import app.model2.TodoItem2;
import app.model2.TodoTemplate;
import app.repeat.RepeatUtil;
import app.repository.TaskRepository2;
import app.repository.TaskRepository4;

/**
 * Calendar tab: the month calendar marks exactly the days that have tasks.
 */
@RunWith(RobolectricTestRunner.class)
public class CalendarFragmentTest {

    /** Runs the main looper until the calendar's marker load (on a worker thread) has arrived. */
    private static List<String> marks(CalendarFragment calendar, int expected) throws InterruptedException {
        for (int i = 0; i < 100 && calendar.calendarPainter.points.size() < expected; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        ShadowLooper.idleMainLooper();
        return new ArrayList<>(calendar.calendarPainter.points);
    }

    /** Loads the user's settings as WelcomeStartAct does on every launch, opens the main screen and taps tab 2. */
    private static CalendarFragment openCalendarTab() {
        InitUserDataUtil.readUserData(RuntimeEnvironment.getApplication());
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.act_main_tab2).performClick();
        ShadowLooper.idleMainLooper();
        return (CalendarFragment) main.fragments[2];
    }

    @Test
    public void noTaskNoMark() throws Exception {
        // MainDatabase outlives each test's Application: each test has a user of its own.
        MyApplication.userId = 8201;
        CalendarFragment calendar = openCalendarTab();
        Thread.sleep(500);
        assertEquals(Collections.emptyList(), marks(calendar, 0));
    }

    @Test
    public void taskOnADayMarksThatDay() throws Exception {
        Context ctx = RuntimeEnvironment.getApplication();
        MyApplication.userId = 8202;
        TodoTemplate group = new TodoTemplate();
        group.priority = MyApplication.userId;
        group.endTime = 0L;
        group.repeatCount = 1;
        group.title = "工作";
        long groupId = new TaskRepository2(ctx).insertTasks(group).get(0);
        // A one-day task on the day after tomorrow, saved with the steps of TaskAddDialog's add button.
        LocalDate day = new LocalDate().plusDays(2);
        TodoItem2 task = new TodoItem2();
        task.localId = MyApplication.userId;
        task.createTime = groupId;
        task.priority = 1;
        task.title = "写周报";
        task.startCalendar.setTime(day.toDate());
        task.endCalendar.setTime(day.toDate());
        task.endCalendar.set(Calendar.HOUR_OF_DAY, 23);
        task.repeatCount = 1;
        task.reminderMode = 1;
        task.setRepeatDays("");
        task.setTagIds("");
        task.setCategoryId(MyApplication.minDate.toString());
        RepeatUtil.computeRepeatDates(task);
        Boolean reset = RepeatUtil.resetTask(task);
        task.updateTime = new TaskRepository4(ctx).insertTasks(task).get(0);
        RepeatUtil.updateRepeat(task, reset, true);
        Thread.sleep(500);

        CalendarFragment calendar = openCalendarTab();

        assertEquals(Collections.singletonList(day.toString()), marks(calendar, 1));
    }
}
