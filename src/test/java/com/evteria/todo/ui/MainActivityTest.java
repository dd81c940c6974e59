package com.evteria.todo.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evteria.todo.MyApplication;
import com.evteria.todo.Online;
import com.evteria.todo.R;
import com.evteria.todo.ui.list.TaskFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import app.model2.TodoItem2;
import app.model2.TodoSchedule;
import app.model2.TodoTemplate;
import app.repository.TaskRepository2;
import app.repository.TaskRepository4;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void sideMenuEntriesOpenTheirScreens() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        int[] entries = {R.id.act_main_menu_feedback, R.id.act_main_menu_guide, R.id.act_main_menu_share,
                R.id.act_main_menu_theme, R.id.act_main_menu_vip};
        Class<?>[] screens = {com.evteria.todo.ui.setting.feedback.FeedbackAct.class, com.evteria.todo.ui.setting.GuideAct.class,
                com.evteria.todo.ui.setting.ShareAct.class, com.evteria.todo.ui.setting.ThemeAct.class, com.evteria.todo.ui.login.VipAct.class};
        for (int i = 0; i < entries.length; i++) {
            main.findViewById(entries[i]).performClick();
            android.content.Intent next = org.robolectric.Shadows.shadowOf(main).getNextStartedActivity();
            assertEquals(screens[i].getName(), next.getComponent().getClassName());
            android.app.Activity screen = Robolectric.buildActivity(screens[i].asSubclass(android.app.Activity.class), next).setup().get();
            assertTrue(!screen.isFinishing());
        }
    }

    /** Runs the main looper until the task list shows a row titled title (its loads run on worker threads). */
    private static List<String> waitForRow(MainActivity main, String title) throws InterruptedException {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < 100 && !titles.contains(title); i++) {
            ShadowLooper.idleMainLooper();
            TaskFragment list = (TaskFragment) main.fragments[1];
            titles.clear();
            for (TodoSchedule row : list.taskList) {
                titles.add(row.title);
            }
            if (!titles.contains(title)) {
                Thread.sleep(50);
            }
        }
        return titles;
    }

    /** Runs the main looper until the list's first load has landed, as the user sees the list before tapping. */
    private static void waitForLoad(MainActivity main) throws InterruptedException {
        TaskFragment list = (TaskFragment) main.fragments[1];
        for (int i = 0; i < 100 && list.listRefreshing; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
    }

    private static List<String> shownTexts(MainActivity main) {
        RecyclerView rows = main.findViewById(R.id.fm_task_recyclerView);
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 1080, 1920);
        List<String> texts = new ArrayList<>();
        collectTexts(rows, texts);
        return texts;
    }

    private static void collectTexts(View view, List<String> texts) {
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    @Test
    public void mainScreenShowsSeededGroupAndTask() throws Exception {
        Context ctx = RuntimeEnvironment.getApplication();
        TodoTemplate group = new TodoTemplate();
        group.priority = MyApplication.userId;
        group.endTime = 0L;
        group.repeatCount = 1;
        group.title = "工作";
        long groupId = new TaskRepository2(ctx).insertTasks(group).get(0);
        String none = MyApplication.defaultDateTime;
        TodoItem2 task = new TodoItem2(MyApplication.userId, groupId, 1, "写周报", "", Boolean.FALSE,
                none, none, none, none, none, MyApplication.minDate.toString());
        new TaskRepository4(ctx).insertTasks(task);

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        List<String> titles = waitForRow(main, "写周报");

        assertTrue(titles.contains("工作"));
        assertTrue(titles.contains("写周报"));
        assertTrue(shownTexts(main).contains("写周报"));
    }

    @Test
    public void quickAddPutsTaskInDatabaseAndList() throws Exception {
        Context ctx = RuntimeEnvironment.getApplication();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitForLoad(main);

        main.findViewById(R.id.act_main_btn_add).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        ((EditText) dialog.findViewById(R.id.dialog_task_add_et_title)).setText("交电费");
        dialog.findViewById(R.id.dialog_task_add_tv_add).performClick();

        // No group was chosen: the task goes into the group "未分类", created on the way.
        List<TodoTemplate> roots = new TaskRepository2(ctx).getChildren(MyApplication.userId, 0L);
        assertEquals("未分类", roots.get(0).title);
        List<TodoItem2> stored = new TaskRepository4(ctx).getTasksByParentId(MyApplication.userId, roots.get(0).startTime);
        assertEquals(1, stored.size());
        assertEquals("交电费", stored.get(0).title);

        assertTrue(waitForRow(main, "交电费").contains("交电费"));
    }

    @Test
    public void voiceAddTakesTheDayAndHourSaid() throws Exception {
        // No microphone here: the speech stand-in hears the text a run hands it. A visitor: no login.
        System.setProperty("todo.voice.text", "明天下午3点开会");
        Online.start();
        try {
            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            waitForLoad(main);
            Online.tap(main.findViewById(R.id.act_main_btn_voice));
            // the stop button shares the voice button's 500 ms guard
            Online.tap(main.recognizeDialog.findViewById(R.id.dialog_recognize_btn_stop));

            Online.waitUntil(() -> main.taskAddDialog != null && main.taskAddDialog.dialog.isShowing());
            Dialog dialog = main.taskAddDialog.dialog;
            assertEquals("开会", ((EditText) dialog.findViewById(R.id.dialog_task_add_et_title)).getText().toString());
            assertTrue(main.taskAddDialog.selectedRadio.isChecked());
            dialog.findViewById(R.id.dialog_task_add_tv_add).performClick();

            Context ctx = RuntimeEnvironment.getApplication();
            List<TodoTemplate> roots = new TaskRepository2(ctx).getChildren(MyApplication.userId, 0L);
            TodoItem2 stored = new TaskRepository4(ctx).getTasksByParentId(MyApplication.userId, roots.get(0).startTime).get(0);
            assertEquals("开会", stored.title);
            assertTrue(stored.startDate.startsWith(new org.joda.time.LocalDate().plusDays(1).toString() + " 15:00"));
        } finally {
            System.clearProperty("todo.voice.text");
        }
    }

    @Test
    public void turnedScreenShowsOneTab() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        controller.recreate();
        ViewGroup container = controller.get().findViewById(R.id.act_main_container);
        int shown = 0;
        for (int i = 0; i < container.getChildCount(); i++) {
            if (container.getChildAt(i).getVisibility() == View.VISIBLE) shown++;
        }
        assertEquals(1, shown);
    }
}
