package app.repeat;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.evteria.todo.MyApplication;

import org.joda.time.LocalDate;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import app.model2.TodoItem2;
import app.repository.DaoTaskRunner;
import app.repository.TaskRepository4;
import app.repository.TodoTaskRunner;
import app.util.DateUtil;

@RunWith(RobolectricTestRunner.class)
public class RepeatUtilTest {

    /** A one-day task on the given date whose repeat ends after count occurrences. */
    private static TodoItem2 task(LocalDate day, int rule, int param, int count) {
        TodoItem2 task = new TodoItem2();
        task.localId = MyApplication.userId;
        task.startCalendar.setTime(day.toDate());
        task.endCalendar.setTime(day.toDate());
        task.endCalendar.set(Calendar.HOUR_OF_DAY, 23);
        task.repeatCount = rule;
        task.repeatType = param;
        task.reminderMode = count;
        task.setRepeatDays("");
        task.setTagIds("");
        task.setCategoryId(MyApplication.minDate.toString());
        return task;
    }

    private static List<String> repeatDays(TodoItem2 task) {
        Context ctx = RuntimeEnvironment.getApplication();
        RepeatUtil.computeRepeatDates(task);
        return new DaoTaskRunner(ctx).getNames();
    }

    @Test
    public void dailyRepeatGivesConsecutiveDays() {
        assertEquals(Arrays.asList("2030-03-04", "2030-03-05", "2030-03-06"),
                repeatDays(task(new LocalDate(2030, 3, 4), 1, 0, 3)));
    }

    @Test
    public void weeklyRepeatGivesSameWeekday() {
        assertEquals(Arrays.asList("2030-03-04", "2030-03-11", "2030-03-18"),
                repeatDays(task(new LocalDate(2030, 3, 4), 4, 0, 3)));
    }

    @Test
    public void everyThreeDaysSkipsTwo() {
        assertEquals(Arrays.asList("2030-03-04", "2030-03-07", "2030-03-10"),
                repeatDays(task(new LocalDate(2030, 3, 4), 10, 3, 3)));
    }

    @Test
    public void workdayRepeatSkipsTheWeekend() {
        assertEquals(Arrays.asList("2030-03-08", "2030-03-11", "2030-03-12"),
                repeatDays(task(new LocalDate(2030, 3, 8), 2, 0, 3)));
    }

    @Test
    public void undatedTaskWithReminderKeepsOneRowForToday() {
        Context ctx = RuntimeEnvironment.getApplication();
        TodoItem2 task = new TodoItem2();
        task.localId = MyApplication.userId;
        task.title = "Read";
        task.content = "";
        task.setStartDate(MyApplication.defaultDateTime);
        task.setEndDate(MyApplication.defaultDateTime);
        task.setRemindStart(MyApplication.defaultDateTime);
        task.setRemindEnd(MyApplication.defaultDateTime);
        task.setRemindDate(DateUtil.DATE_TIME_SEC.format(MyApplication.maxDate.toDate()));
        task.setRepeatDays("");
        task.setTagIds("");
        task.setCategoryId(MyApplication.minDate.toString());
        task.updateTime = new TaskRepository4(ctx).insertTasks(task).get(0);
        RepeatUtil.updateRepeat(task, false, true);
        RepeatUtil.updateRepeat(task, false, true);
        // The lookup TaskAct makes for an undated task's row of today (undated cycle 1900-01-01).
        assertEquals(1, new TodoTaskRunner(ctx).fetchByType(MyApplication.userId, 6, task.updateTime,
                new LocalDate(), MyApplication.minDate, MyApplication.minDate).size());
    }
}
