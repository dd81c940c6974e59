package com.evteria.todo.ui.search;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evteria.todo.MyApplication;
import com.evteria.todo.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.util.ArrayList;
import java.util.List;

import app.model2.TodoEditDraft;
import app.model2.TodoItem2;
import app.model2.TodoTemplate;
import app.model2.VlogRecord2;
import app.repository.TaskRecordRepository;
import app.repository.TaskRepository2;
import app.repository.TaskRepository4;
import app.repository.VlogRecordRepository;
import app.util.SharedPreUtil;

@RunWith(RobolectricTestRunner.class)
public class SearchActTest {

    @Test
    public void typingAWordOfATasksNoteFindsTheTask() {
        Context ctx = RuntimeEnvironment.getApplication();
        MyApplication.userId = 7501;
        TodoTemplate group = new TodoTemplate("家务", 0, 0L, 1);
        group.priority = MyApplication.userId;
        long groupId = new TaskRepository2(ctx).insertTasks(group).get(0);
        String none = MyApplication.defaultDateTime;
        TaskRepository4 tasks = new TaskRepository4(ctx);
        tasks.insertTasks(new TodoItem2(MyApplication.userId, groupId, 1, "周末打扫", "记得擦阳台的窗户", Boolean.FALSE,
                none, none, none, none, none, MyApplication.minDate.toString()));
        tasks.insertTasks(new TodoItem2(MyApplication.userId, groupId, 1, "买菜", "土豆和西红柿", Boolean.FALSE,
                none, none, none, none, none, MyApplication.minDate.toString()));

        SearchAct act = Robolectric.buildActivity(SearchAct.class).setup().get();
        ((EditText) act.findViewById(R.id.act_search_et)).setText("阳台");

        assertEquals(View.VISIBLE, act.findViewById(R.id.act_search_cl_result_task).getVisibility());
        RecyclerView list = act.findViewById(R.id.act_search_rv_result_task);
        assertEquals(1, list.getAdapter().getItemCount());
        list.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 800, 2000);
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("周末打扫", ((TextView) row.findViewById(R.id.item_search_result_tv_title)).getText().toString());
    }

    @Test
    public void untitledVlogIsFoundByItsSpokenText() {
        Context ctx = RuntimeEnvironment.getApplication();
        MyApplication.userId = 7502;
        // An audio log is saved without a title; its spoken text came back, its treated text not yet.
        VlogRecord2 vlog = new VlogRecord2();
        vlog.userId = MyApplication.userId;
        vlog.showId = 1;
        vlog.setStartDate("2030-03-04 08:30:00");
        vlog.filenameProto = "a.mp3";
        vlog.contentProto = "下午去公园散步";
        new VlogRecordRepository(ctx).stampRecords(vlog);

        SearchAct act = Robolectric.buildActivity(SearchAct.class).setup().get();
        ((EditText) act.findViewById(R.id.act_search_et)).setText("公园");

        assertEquals(View.VISIBLE, act.findViewById(R.id.act_search_cl_result_vlog).getVisibility());
        assertEquals(1, ((RecyclerView) act.findViewById(R.id.act_search_rv_result_vlog)).getAdapter().getItemCount());
    }

    @Test
    public void aLongPhraseFindsTheRecordOfItsTask() {
        Context ctx = RuntimeEnvironment.getApplication();
        MyApplication.userId = 7503;
        TodoTemplate group = new TodoTemplate("家务", 0, 0L, 1);
        group.priority = MyApplication.userId;
        long groupId = new TaskRepository2(ctx).insertTasks(group).get(0);
        String none = MyApplication.defaultDateTime;
        String phrase = "阳台的窗户和厨房里的地板";
        long taskId = new TaskRepository4(ctx).insertTasks(new TodoItem2(MyApplication.userId, groupId, 1,
                "周末大扫除之前先" + phrase + "都要打扫干净记得带手套", "", Boolean.FALSE,
                none, none, none, none, none, MyApplication.minDate.toString())).get(0);
        TodoEditDraft record = new TodoEditDraft();
        record.priority = MyApplication.userId;
        record.endTime = taskId;
        record.setStartDateText(none);
        record.setEndDateText(none);
        record.colorIndex = 2;
        record.setRuleText("2030-03-04");
        record.setDueDateText(none);
        record.sortOrder = MyApplication.userId;
        record.note = "擦完了" + phrase;
        new TaskRecordRepository(ctx).insertRecords(record);

        SearchAct act = Robolectric.buildActivity(SearchAct.class).setup().get();
        ((EditText) act.findViewById(R.id.act_search_et)).setText(phrase);

        assertEquals(View.VISIBLE, act.findViewById(R.id.act_search_cl_result_record).getVisibility());
        assertEquals(1, ((RecyclerView) act.findViewById(R.id.act_search_rv_result_record)).getAdapter().getItemCount());
    }

    @Test
    public void moreTasksKeepsTheEarlierSearchesOfTheCategory() {
        Context ctx = RuntimeEnvironment.getApplication();
        MyApplication.userId = 7504;
        TodoTemplate group = new TodoTemplate("家务", 0, 0L, 1);
        group.priority = MyApplication.userId;
        long groupId = new TaskRepository2(ctx).insertTasks(group).get(0);
        String none = MyApplication.defaultDateTime;
        new TaskRepository4(ctx).insertTasks(new TodoItem2(MyApplication.userId, groupId, 1, "周末打扫", "记得擦阳台的窗户", Boolean.FALSE,
                none, none, none, none, none, MyApplication.minDate.toString()));
        SharedPreUtil.setSearchHistoryCategory1(ctx, new ArrayList<>(List.of("窗户")));

        SearchAct act = Robolectric.buildActivity(SearchAct.class).setup().get();
        ((EditText) act.findViewById(R.id.act_search_et)).setText("阳台");
        act.findViewById(R.id.act_search_tv_result_task_more).performClick();
        Robolectric.buildActivity(CategoryAct.class, Shadows.shadowOf(act).getNextStartedActivity()).setup();

        assertEquals("阳台,窗户,", ctx.getSharedPreferences("todo_Options", Context.MODE_PRIVATE)
                .getString("search_history_category1", ""));
    }
}
