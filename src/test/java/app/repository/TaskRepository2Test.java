package app.repository;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.evteria.todo.MyApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import app.model2.TodoEntity;
import app.model2.TodoTemplate;

@RunWith(RobolectricTestRunner.class)
public class TaskRepository2Test {

    /** The database is one instance for the whole run, so every test works as a user of its own. */
    @Before
    public void ownUser() {
        MyApplication.userId = (int) (System.nanoTime() & 0x3fffffff);
    }

    private static TodoTemplate group(String name, long parentId, int sort) {
        TodoTemplate group = new TodoTemplate(name, 0, parentId, sort);
        group.priority = MyApplication.userId;
        return group;
    }

    @Test
    public void groupTreeListsChildrenUnderTheirParent() {
        Context ctx = RuntimeEnvironment.getApplication();
        TaskRepository2 groups = new TaskRepository2(ctx);
        long work = groups.insertTasks(group("Work", 0, 1)).get(0);
        groups.insertTasks(group("Reports", work, 1));
        groups.insertTasks(group("Home", 0, 2));

        List<TodoEntity> tree = groups.getTree(MyApplication.userId);

        assertEquals(3, tree.size());
        assertEquals("Work", tree.get(0).title);
        assertEquals(0, tree.get(0).level);
        assertFalse(tree.get(0).pinned);
        assertEquals("Reports", tree.get(1).title);
        assertEquals(1, tree.get(1).level);
        assertEquals(work, tree.get(1).startTime);
        assertTrue(tree.get(1).pinned);
        assertEquals("Home", tree.get(2).title);
    }

    @Test
    public void newGroupsAreStoredDirtyWithIncreasingIds() {
        Context ctx = RuntimeEnvironment.getApplication();
        TaskRepository2 groups = new TaskRepository2(ctx);
        List<Long> ids = groups.insertTasks(group("A", 0, 1), group("B", 0, 2));
        assertEquals(ids.get(0) + 1, (long) ids.get(1));
        TodoTemplate stored = groups.getTask(MyApplication.userId, ids.get(1));
        assertTrue(stored.hidden);
        assertFalse(stored.done);
    }
}
