package com.evteria.todo.ui.setting.example;

import static com.evteria.todo.Online.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.evteria.todo.MyApplication;
import com.evteria.todo.Online;
import com.evteria.todo.R;
import com.evteria.todo.ui.MainActivity;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;

import app.init.InitUserDataUtil;
import app.model2.ReminderEntry;
import app.model2.TodoItem2;
import app.model2.TodoTemplate;
import app.repository.TaskRepository2;
import app.repository.TaskRepository4;
import server.TodoServer;

@RunWith(RobolectricTestRunner.class)
public class ExampleListActTest {
    TodoServer server;

    @Before
    public void setUp() throws Exception {
        Context app = Online.start();
        server = Online.server;
        MyApplication.userId = (int) (System.nanoTime() & 0x3fffffff) + 1;
        // The app reads the user's settings (flags such as showTaskDateCountDown) at start, off the main thread.
        Online.onDbThread(() -> {
            InitUserDataUtil.readUserData(app);
            return null;
        });
    }

    static RecyclerView.ViewHolder laidOut(RecyclerView list, int position) {
        list.measure(0, 0);
        list.layout(0, 0, 1000, 4000);
        return list.findViewHolderForAdapterPosition(position);
    }

    @Test
    public void aTemplateThatIsGoneClosesItsScreen() {
        // A search result or list row can still name a template that a sync has removed.
        Intent open = new Intent(RuntimeEnvironment.getApplication(), ExampleTaskAct.class)
                .putExtra("exampleTaskId_select", 987654321L);
        ExampleTaskAct screen = Robolectric.buildActivity(ExampleTaskAct.class, open).create().get();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void addingATemplatesTasksPutsThemInTheChosenGroup() throws Exception {
        // The server publishes a template group with two tasks.
        long groupRow = 500000 + (System.nanoTime() % 100000);
        JsonObject group = new JsonObject();
        group.addProperty("id_row", groupRow);
        group.addProperty("id_parent", 0);
        group.addProperty("sort", 1);
        group.addProperty("name", "Morning " + groupRow);
        group.addProperty("deleted", 0);
        server.publishRow("example-group", group);
        for (int i = 1; i <= 2; i++) {
            JsonObject task = new JsonObject();
            task.addProperty("id_row", groupRow * 10 + i);
            task.addProperty("id_group", groupRow);
            task.addProperty("title", i == 1 ? "Stretch" : "Drink water");
            task.addProperty("level", 1);
            task.addProperty("content", "");
            task.addProperty("date_start", "2030-01-07 00:00:00");
            task.addProperty("date_end", "2030-01-07 23:59:59");
            task.addProperty("date_start_current", "2030-01-07 00:00:00");
            task.addProperty("date_end_current", "2030-01-07 23:59:59");
            task.addProperty("days_ahead", "");
            task.addProperty("days_repeat", "");
            task.addProperty("day_repeat_end", "");
            task.addProperty("deleted", 0);
            server.publishRow("example-task", task);
        }
        // The user's own group to add them to.
        TodoTemplate mine = new TodoTemplate("Health", 0, 0L, 1);
        mine.priority = MyApplication.userId;
        new TaskRepository2(RuntimeEnvironment.getApplication()).insertTasks(mine);

        ExampleAct examples = Robolectric.buildActivity(ExampleAct.class).setup().get();
        ExampleFragment fragment = (ExampleFragment) examples.callback;
        int[] at = {-1};
        waitUntil(() -> {
            for (int i = 0; i < fragment.groups.size(); i++) {
                if (((ReminderEntry) fragment.groups.get(i)).label.equals("Morning " + groupRow)) {
                    at[0] = i;
                }
            }
            return at[0] >= 0;
        });
        laidOut(fragment.groupRecyclerView, at[0]).itemView.performClick();
        Intent open = shadowOf(examples).getNextStartedActivity();
        assertEquals(ExampleListAct.class.getName(), open.getComponent().getClassName());

        ExampleListAct list = Robolectric.buildActivity(ExampleListAct.class, open).setup().get();
        assertEquals(2, list.adapter.getItemCount());
        list.findViewById(R.id.act_setting_example_add_layer_all).performClick();
        list.findViewById(R.id.act_setting_example_add_layer_add).performClick();
        RecyclerView groups = list.addDialog.dialog.findViewById(R.id.dialog_label_parent_rv);
        int row = -1;
        for (int i = 0; i < list.addDialog.displayList.size(); i++) {
            if (((TodoTemplate) list.addDialog.displayList.get(i)).title.equals("Health")) {
                row = i;
            }
        }
        laidOut(groups, row).itemView.findViewById(R.id.item_label_layer_name).performClick();
        ShadowLooper.idleMainLooper();

        Intent main = shadowOf(list).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        long groupId = ((TodoTemplate) list.addDialog.displayList.get(row)).startTime;
        List<TodoItem2> added = new TaskRepository4(RuntimeEnvironment.getApplication()).getTasksByParentId(MyApplication.userId, groupId);
        assertEquals(2, added.size());
        assertTrue(added.get(0).title.equals("Stretch") || added.get(1).title.equals("Stretch"));
    }
}
