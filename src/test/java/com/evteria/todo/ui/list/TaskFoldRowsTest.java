package com.evteria.todo.ui.list;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evteria.todo.MyApplication;
import com.evteria.todo.Online;
import com.evteria.todo.R;
import com.evteria.todo.ui.MainActivity;

import org.joda.time.LocalDate;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.init.InitUserDataUtil;
import app.model2.TodoItem2;
import app.model2.TodoTemplate;
import app.repository.TaskRepository2;
import app.repository.TaskRepository4;

/** Group counts and date texts of the main task list. */
@RunWith(RobolectricTestRunner.class)
public class TaskFoldRowsTest {

    @Before
    public void setUp() throws Exception {
        Online.start();
    }

    /** The row view of the list whose title reads title, or null while it is not shown. */
    private static View row(RecyclerView rows, String title) {
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 1080, 6000);
        for (int i = 0; i < rows.getChildCount(); i++) {
            View child = rows.getChildAt(i);
            if (title.equals(((TextView) child.findViewById(R.id.item_task_fold_main_tv_title)).getText().toString())) {
                return child;
            }
        }
        return null;
    }

    private static TextView text(View row, int id) {
        return row.findViewById(id);
    }

    @Test
    public void undatedAndUpcomingTasksCountOpenAndReadTheirDates() throws Exception {
        Context ctx = RuntimeEnvironment.getApplication();
        // a new user (no account yet), as the first start seeds it: the guide groups and their
        // undated tasks
        MyApplication.userId = 0;
        InitUserDataUtil.initSettings(MyApplication.instance, MyApplication.userId);
        InitUserDataUtil.initGuideTasks(MyApplication.instance, MyApplication.userId);
        // an all-day task due tomorrow, as the date dialog stores it
        TodoTemplate group = new TodoTemplate("账单", 0, 0L, 3);
        group.priority = MyApplication.userId;
        long groupId = new TaskRepository2(ctx).insertTasks(group).get(0);
        String tomorrow = new LocalDate().plusDays(1).toString();
        new TaskRepository4(ctx).insertTasks(new TodoItem2(MyApplication.userId, groupId, 1, "交房租", "", Boolean.FALSE,
                tomorrow + " 00:00:00", tomorrow + " 23:59:59", tomorrow + " 00:00:00", tomorrow + " 23:59:59",
                MyApplication.defaultDateTime, MyApplication.minDate.toString()));

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView rows = main.findViewById(R.id.fm_task_recyclerView);
        Online.waitUntil(() -> row(rows, "交房租") != null);

        assertEquals("0/5", text(row(rows, "新手入门"), R.id.item_task_fold_main_tv_count).getText().toString());
        assertEquals("0/4", text(row(rows, "功能模块"), R.id.item_task_fold_main_tv_count).getText().toString());
        assertEquals("0/1", text(row(rows, "账单"), R.id.item_task_fold_main_tv_count).getText().toString());
        TextView undated = text(row(rows, "✅ 创建任务，解放大脑"), R.id.item_task_fold_main_tv_date);
        assertEquals("无日期", undated.getText().toString());
        assertEquals(Color.BLUE, undated.getCurrentTextColor());
        // not started yet: black, not the grey of an ended task
        assertEquals(Color.BLACK, text(row(rows, "交房租"), R.id.item_task_fold_main_tv_date).getCurrentTextColor());
    }
}
