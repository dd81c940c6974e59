package app.todo.group;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import androidx.fragment.app.FragmentActivity;

import com.evteria.todo.MyApplication;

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
public class GroupTaskUtilTest {

    private static long group(TaskRepository2 groups, String name, long parentId, int sort) {
        TodoTemplate group = new TodoTemplate(name, 0, parentId, sort);
        group.priority = MyApplication.userId;
        return groups.insertTasks(group).get(0);
    }

    @Test
    public void movingAGroupUnderItsOwnChildIsRefused() {
        Context ctx = RuntimeEnvironment.getApplication();
        TaskRepository2 groups = new TaskRepository2(ctx);
        long work = group(groups, "工作", 0L, 1);
        long reports = group(groups, "周报", work, 1);
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();

        GroupTaskUtil.moveGroupToParent(activity, work, reports);

        assertEquals(0L, groups.getTask(MyApplication.userId, work).endTime);
        assertEquals(work, groups.getTask(MyApplication.userId, reports).endTime);
    }

    @Test
    public void deletingEverythingUnderAGroupRemovesItsSubtree() {
        Context ctx = RuntimeEnvironment.getApplication();
        TaskRepository2 groups = new TaskRepository2(ctx);
        long work = group(groups, "工作", 0L, 1);
        long reports = group(groups, "周报", work, 1);
        group(groups, "会议", work, 2);
        String none = MyApplication.defaultDateTime;
        TaskRepository4 tasks = new TaskRepository4(ctx);
        tasks.insertTasks(new TodoItem2(MyApplication.userId, reports, 1, "写周报", "", Boolean.FALSE,
                none, none, none, none, none, MyApplication.minDate.toString()));

        GroupTaskUtil.deleteGroup(ctx, work);

        assertTrue(groups.getChildren(MyApplication.userId, work).isEmpty());
        assertTrue(tasks.getTasksByParentId(MyApplication.userId, reports).isEmpty());
        assertTrue(groups.getTask(MyApplication.userId, work).done);
    }
}
