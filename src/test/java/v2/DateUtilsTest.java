package v2;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.model2.TodoTask;
import app.repository.ItemRepository2;

@RunWith(RobolectricTestRunner.class)
public class DateUtilsTest {

    private static long sharedGroup(ItemRepository2 groups, String name, long parentId, int sort) {
        TodoTask group = new TodoTask();
        group.priority = 7;
        group.colorIndex = 8;
        group.endTime = parentId;
        group.repeatCount = sort;
        group.title = name;
        return groups.insertItems(group).get(0);
    }

    @Test
    public void aSharedGroupIsNotMovedUnderItsOwnChild() {
        Context ctx = RuntimeEnvironment.getApplication();
        ItemRepository2 groups = new ItemRepository2(ctx);
        long trip = sharedGroup(groups, "旅行", 0L, 1);
        long tickets = sharedGroup(groups, "车票", trip, 1);

        DateUtils.moveGroup(ctx, 7, 8, trip, tickets);

        assertEquals(0L, groups.getTask(trip, 7, 8).endTime);
    }

    @Test
    public void aSharedGroupMovesUnderAnotherGroup() {
        Context ctx = RuntimeEnvironment.getApplication();
        ItemRepository2 groups = new ItemRepository2(ctx);
        long trip = sharedGroup(groups, "旅行", 0L, 1);
        long home = sharedGroup(groups, "家务", 0L, 2);

        DateUtils.moveGroup(ctx, 7, 8, home, trip);

        assertEquals(trip, groups.getTask(home, 7, 8).endTime);
        assertEquals(1, groups.countChildren(0L, 7, 8));
    }
}
