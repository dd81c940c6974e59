package com.evteria.todo.ui.list.group;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.evteria.todo.MyApplication;
import com.evteria.todo.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import app.model2.TodoTemplate;
import app.repository.TaskRepository2;

@RunWith(RobolectricTestRunner.class)
public class GroupTaskActTest {

    @Test
    public void groupScreenListsGroupsAndPlusOpensTheEditor() {
        Context ctx = RuntimeEnvironment.getApplication();
        // MainDatabase outlives each test's Application: a user of its own keeps other tests' rows out.
        MyApplication.userId = 7101;
        TodoTemplate group = new TodoTemplate("工作", 0, 0L, 1);
        group.priority = MyApplication.userId;
        new TaskRepository2(ctx).insertTasks(group);

        GroupTaskAct act = Robolectric.buildActivity(GroupTaskAct.class).setup().get();
        RecyclerView list = act.findViewById(R.id.act_group_recyclerview);
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("工作", act.tasks.get(0).title);

        View add = act.findViewById(R.id.act_group_layer_add_click);
        add.performClick();
        Intent next = Shadows.shadowOf(act).getNextStartedActivity();
        assertEquals(GroupTaskEditAct.class.getName(), next.getComponent().getClassName());
    }
}
