package com.evteria.todo.ui.list;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.Intent;
import android.widget.EditText;

import com.evteria.todo.MyApplication;
import com.evteria.todo.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import app.model2.TodoItem2;
import app.model2.TodoTemplate;
import app.repository.TaskRepository2;
import app.repository.TaskRepository4;

@RunWith(RobolectricTestRunner.class)
public class TaskActTest {

    @Before
    public void setUp() {
        // Saving a task queues its sync and reminder work: WorkManager starts as the manifest's provider starts it.
        Robolectric.buildContentProvider(androidx.startup.InitializationProvider.class).create("com.evteria.todo.androidx-startup");
    }

    @Test
    public void editedTitleIsStoredOnBack() {
        Context ctx = RuntimeEnvironment.getApplication();
        TodoTemplate group = new TodoTemplate();
        group.priority = MyApplication.userId;
        group.endTime = 0L;
        group.repeatCount = 1;
        group.title = "生活";
        long groupId = new TaskRepository2(ctx).insertTasks(group).get(0);
        String none = MyApplication.defaultDateTime;
        TodoItem2 task = new TodoItem2(MyApplication.userId, groupId, 1, "买菜", "", Boolean.FALSE,
                none, none, none, none, none, MyApplication.minDate.toString());
        long taskId = new TaskRepository4(ctx).insertTasks(task).get(0);

        Intent intent = new Intent(ctx, TaskAct.class).putExtra("taskId_edit", taskId);
        TaskAct act = Robolectric.buildActivity(TaskAct.class, intent).setup().get();
        ((EditText) act.findViewById(R.id.act_task_et_title)).setText("买菜和水果");
        act.onBackPressed();
        ShadowLooper.idleMainLooper();

        assertEquals("买菜和水果", new TaskRepository4(ctx).getTask(MyApplication.userId, taskId).title);
    }
}
