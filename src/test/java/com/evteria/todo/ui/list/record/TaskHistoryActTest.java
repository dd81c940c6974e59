package com.evteria.todo.ui.list.record;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import com.evteria.todo.MyApplication;
import com.evteria.todo.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.Executors;

import app.init.InitUserDataUtil;
import app.model2.TodoEditDraft;
import app.model2.TodoItem2;
import app.model2.TodoTemplate;
import app.repository.TaskRecordRepository;
import app.repository.TaskRepository2;
import app.repository.TaskRepository4;

@RunWith(RobolectricTestRunner.class)
// StarView decodes its star images as bitmaps, as a phone does.
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TaskHistoryActTest {

    private static void record(TaskRecordRepository records, long taskId, String note) {
        String none = MyApplication.defaultDateTime;
        TodoEditDraft record = new TodoEditDraft();
        record.priority = MyApplication.userId;
        record.endTime = taskId;
        record.colorIndex = 3;
        record.setStartDateText(none);
        record.setEndDateText(none);
        record.setDueDateText(none);
        record.setRuleText(MyApplication.minDate.toString());
        record.sortOrder = MyApplication.userId;
        record.label = "我";
        record.note = note;
        records.insertRecords(record);
    }

    @Test
    public void historyShowsOnePagePerRecordOpenOnTheLast() throws Exception {
        Context ctx = RuntimeEnvironment.getApplication();
        MyApplication.userId = 7401;
        // The app reads the user's settings (flags such as Task_Record_Show_Star) at start, off the main thread.
        Executors.newSingleThreadExecutor().submit(() -> InitUserDataUtil.readUserData(ctx)).get();
        TodoTemplate group = new TodoTemplate("学习", 0, 0L, 1);
        group.priority = MyApplication.userId;
        long groupId = new TaskRepository2(ctx).insertTasks(group).get(0);
        String none = MyApplication.defaultDateTime;
        long taskId = new TaskRepository4(ctx).insertTasks(new TodoItem2(MyApplication.userId, groupId, 1, "背单词", "",
                Boolean.FALSE, none, none, none, none, none, MyApplication.minDate.toString())).get(0);
        TaskRecordRepository records = new TaskRecordRepository(ctx);
        record(records, taskId, "背了二十个");
        record(records, taskId, "背了三十个");

        Intent intent = new Intent(ctx, TaskHistoryAct.class).putExtra("id_task", taskId).putExtra("task_state_share", 1);
        TaskHistoryAct act = Robolectric.buildActivity(TaskHistoryAct.class, intent).setup().visible().get();
        ShadowLooper.idleMainLooper();
        ViewPager2 pager = act.findViewById(R.id.act_task_history_viewpager);
        assertEquals(2, pager.getAdapter().getItemCount());
        assertEquals(1, pager.getCurrentItem());

        Fragment page = act.getSupportFragmentManager().findFragmentByTag("f" + pager.getAdapter().getItemId(1));
        RecordFragment shown = (RecordFragment) page;
        for (int i = 0; i < 100 && shown.contentView.container.getChildCount() == 0; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        TextView text = (TextView) shown.contentView.container.getChildAt(0);
        assertEquals("背了三十个", text.getText().toString().trim());
        assertTrue(shown.submitText.getText().toString().startsWith("自己 ("));
    }
}
