package com.evteria.todo.ui.list.group;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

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

import app.model2.TodoItem2;
import app.model2.TodoTemplate;
import app.repository.TaskRepository2;
import app.repository.TaskRepository4;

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

    @Test
    public void deletingOnlyTheGroupLeavesItsTasksInAnUncategorizedGroup() throws Exception {
        Context ctx = RuntimeEnvironment.getApplication();
        MyApplication.userId = 7102;
        TaskRepository2 groups = new TaskRepository2(ctx);
        TodoTemplate work = new TodoTemplate("工作", 0, 0L, 1);
        work.priority = MyApplication.userId;
        TodoTemplate home = new TodoTemplate("家务", 0, 0L, 2);
        home.priority = MyApplication.userId;
        long workId = groups.insertTasks(work, home).get(0);
        String none = MyApplication.defaultDateTime;
        TaskRepository4 tasks = new TaskRepository4(ctx);
        tasks.insertTasks(new TodoItem2(MyApplication.userId, workId, 1, "写周报", "", Boolean.FALSE,
                none, none, none, none, none, MyApplication.minDate.toString()));

        Intent intent = new Intent(ctx, GroupTaskEditAct.class).putExtra("groupId_edit", workId);
        GroupTaskEditAct edit = Robolectric.buildActivity(GroupTaskEditAct.class, intent).setup().get();
        edit.popupMenu.getMenu().performIdentifierAction(R.id.popup_menu_label_del, 0);
        // "只删除选中分组" is the choice the dialog opens with
        edit.groupHelper.dialog.findViewById(R.id.dialog_confirm_radio_btn3_tv_ok).performClick();

        for (int i = 0; i < 100 && !"未分类".equals(groups.getTask(MyApplication.userId, workId).title); i++) {
            Thread.sleep(20);
        }
        TodoTemplate kept = groups.getTask(MyApplication.userId, workId);
        assertEquals("未分类", kept.title);
        assertEquals(1, kept.repeatCount);
        assertEquals("写周报", tasks.getTasksByParentId(MyApplication.userId, workId).get(0).title);
        assertTrue(edit.isFinishing());
    }
}
