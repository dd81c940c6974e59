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

import app.model2.TodoItem2;
import app.model2.TodoTemplate;
import app.repository.TaskRepository2;
import app.repository.TaskRepository4;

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
}
