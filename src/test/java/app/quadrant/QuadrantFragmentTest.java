package app.quadrant;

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
import java.util.List;

import app.init.InitUserDataUtil;
import app.model2.TodoItem2;
import app.model2.TodoNote;
import app.model2.TodoTemplate;
import app.model2.TodoView;
import app.repeat.RepeatUtil;
import app.repo.LabelViewModel;
import app.repository.TaskRepository2;
import app.repository.TaskRepository4;

/**
 * Quadrant tab: an important task (level 3) ten days ahead falls in quadrant 1 or 2 by the saved
 * day window Quadrant_Rule11_Day.
 */
@RunWith(RobolectricTestRunner.class)
public class QuadrantFragmentTest {

    /** Saves an important one-day task ten days ahead with the steps of TaskAddDialog's add button. */
    private static void addImportantTask(Context ctx) throws InterruptedException {
        TodoTemplate group = new TodoTemplate();
        group.priority = MyApplication.userId;
        group.endTime = 0L;
        group.repeatCount = 1;
        group.title = "工作";
        long groupId = new TaskRepository2(ctx).insertTasks(group).get(0);
        LocalDate day = new LocalDate().plusDays(10);
        TodoItem2 task = new TodoItem2();
        task.localId = MyApplication.userId;
        task.createTime = groupId;
        task.priority = 1;
        task.title = "写周报";
        task.status = 3;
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
    }

    /** Loads the settings as WelcomeStartAct does, opens the main screen, taps tab 3 and waits for the four loads. */
    private static QuadrantFragment openQuadrantTab() throws InterruptedException {
        InitUserDataUtil.readUserData(RuntimeEnvironment.getApplication());
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.act_main_tab3).performClick();
        QuadrantFragment quadrant = (QuadrantFragment) main.fragments[3];
        for (int i = 0; i < 100 && quadrant.quadrant1Items.isEmpty() && quadrant.quadrant2Items.isEmpty(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        ShadowLooper.idleMainLooper();
        return quadrant;
    }

    private static List<String> titles(List items) {
        List<String> titles = new ArrayList<>();
        for (Object item : items) {
            titles.add(((TodoView) item).title);
        }
        return titles;
    }

    @Test
    public void defaultRulesPutItInQuadrantTwo() throws Exception {
        MyApplication.userId = 8501;
        addImportantTask(RuntimeEnvironment.getApplication());

        QuadrantFragment quadrant = openQuadrantTab();

        assertEquals(List.of(), titles(quadrant.quadrant1Items));
        assertEquals(List.of("写周报"), titles(quadrant.quadrant2Items));
    }

    @Test
    public void aTwelveDayRulePutsItInQuadrantOne() throws Exception {
        MyApplication.userId = 8502;
        Context ctx = RuntimeEnvironment.getApplication();
        new LabelViewModel(RuntimeEnvironment.getApplication()).insertLabels(new TodoNote(MyApplication.userId, "Quadrant_Rule11_Day", "12"));
        addImportantTask(ctx);

        QuadrantFragment quadrant = openQuadrantTab();

        assertEquals(List.of("写周报"), titles(quadrant.quadrant1Items));
        assertEquals(List.of(), titles(quadrant.quadrant2Items));
    }
}
