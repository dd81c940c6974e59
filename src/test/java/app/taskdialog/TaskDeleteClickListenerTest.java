package app.taskdialog;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.evteria.todo.MyApplication;
import com.evteria.todo.Online;
import com.evteria.todo.R;
import com.evteria.todo.ui.list.TaskAct;

import org.joda.time.LocalDate;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import app.model2.TodoItem2;
import app.repository.TaskRepository4;
import app.todo.ui.TaskDelayControllerTest;

@RunWith(RobolectricTestRunner.class)
public class TaskDeleteClickListenerTest {

    @Before
    public void setUp() throws Exception {
        // Guest user (id 0) as in TaskActTest, on a fresh install: the only group is the one the test makes.
        Online.start();
        MyApplication.userId = 0;
    }

    private static TodoItem2 stored(long taskId) {
        return new TaskRepository4(RuntimeEnvironment.getApplication()).getTask(MyApplication.userId, taskId);
    }

    @Test
    public void deleteFromTaskMenuThenRestoreIntoItsGroup() throws Exception {
        Context ctx = RuntimeEnvironment.getApplication();
        long taskId = TaskDelayControllerTest.seedTask(ctx, "报销", new LocalDate(), new LocalDate(), 0);
        long groupId = stored(taskId).createTime;

        Intent intent = new Intent(ctx, TaskAct.class).putExtra("taskId_edit", taskId);
        TaskAct act = Robolectric.buildActivity(TaskAct.class, intent).setup().get();
        act.findViewById(R.id.act_task_toolbar_iv_menu).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_task_menu_layer_del).performClick();
        Online.tap(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_confirm_text_tv_ok));
        Online.waitUntil(() -> stored(taskId).isSynced);

        // Tapping the title of a deleted task offers to restore it; the user confirms and picks its group.
        Online.tap(act.findViewById(R.id.act_task_et_title));
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_confirm_text_tv_ok).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        RecyclerView groups = picker.findViewById(R.id.dialog_label_parent_rv);
        groups.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1200, View.MeasureSpec.EXACTLY));
        groups.layout(0, 0, 800, 1200);
        groups.getChildAt(0).findViewById(R.id.item_label_layer_name).performClick();

        Online.waitUntil(() -> !stored(taskId).isSynced);
        assertEquals(groupId, stored(taskId).createTime);
    }
}
