package app.repository;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.evteria.todo.MyApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;

import app.model2.TodoRange;
import app.util.SharedPreUtil;

@RunWith(RobolectricTestRunner.class)
public class RepeatCycleRepositoryTest {

    /** The database is one instance for the whole run, so every test works as a user of its own. */
    @Before
    public void ownUser() {
        MyApplication.userId = (int) (System.nanoTime() & 0x3fffffff);
    }

    private static Calendar at(int year, int month, int day, int hour, int minute) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year, month - 1, day, hour, minute, 0);
        return c;
    }

    @Test
    public void savedCycleIsFoundByTaskAndDates() {
        Context ctx = RuntimeEnvironment.getApplication();
        RepeatCycleRepository cycles = new RepeatCycleRepository(ctx);
        SharedPreUtil.setTableDirty(MyApplication.instance, "RepeatCycle", false);

        cycles.saveRepeatCycles(new TodoRange(MyApplication.userId, 77L, at(2030, 3, 4, 0, 0), at(2030, 3, 10, 23, 59)));

        // The lookup waits on the same serial executor as the save.
        TodoRange found = cycles.getRepeatCycle(MyApplication.userId, 77L, "2030-03-04 00:00:00", "2030-03-10 23:59:00");
        assertNotNull(found);
        assertEquals(77L, found.createdTime);
        assertTrue(found.pinned);
        assertTrue(SharedPreUtil.isTableDirty(MyApplication.instance, "RepeatCycle"));
        assertNull(cycles.getRepeatCycle(MyApplication.userId, 78L, "2030-03-04 00:00:00", "2030-03-10 23:59:00"));
    }
}
