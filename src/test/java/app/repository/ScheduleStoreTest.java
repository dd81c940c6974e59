package app.repository;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.evteria.todo.MyApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import app.model2.TimeStats;
import app.repo.PlanViewModel;

@RunWith(RobolectricTestRunner.class)
public class ScheduleStoreTest {

    /** The database is one instance for the whole run, so every test works as a user of its own. */
    @Before
    public void ownUser() {
        MyApplication.userId = (int) (System.nanoTime() & 0x3fffffff);
    }

    /** A task-to-label link as LabelRelateDialog builds it. */
    private static TimeStats link(long taskId, long labelId) {
        TimeStats relation = new TimeStats();
        relation.typeCode = MyApplication.userId;
        relation.count = 1;
        relation.durationMillis = taskId;
        relation.remainMillis = labelId;
        relation.isActive = false;
        return relation;
    }

    @Test
    public void linkedTaskIsListedUnderItsLabel() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ScheduleStore store = new ScheduleStore(app);
        new ScheduleStore.AssignTimesTask(store.timeDao).execute(link(501L, 9L), link(502L, 9L), link(503L, 8L)).get();

        List<TimeStats> plans = new PlanViewModel(app).getPlans(MyApplication.userId, 9L);

        assertEquals(2, plans.size());
        assertEquals(501L, plans.get(0).durationMillis);
        assertEquals(502L, plans.get(1).durationMillis);
        assertTrue(plans.get(0).isPaused);
    }

    @Test
    public void unlinkedRowIsHiddenButKeptForSync() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ScheduleStore store = new ScheduleStore(app);
        new ScheduleStore.AssignTimesTask(store.timeDao).execute(link(601L, 7L)).get();

        TimeStats row = store.findSlots(MyApplication.userId, 1, 601L, 7L).get(0);
        row.isActive = true;
        new ScheduleStore.StampTimesTask(store.timeDao).execute(row).get();

        assertTrue(new PlanViewModel(app).getPlans(MyApplication.userId, 7L).isEmpty());
        List<TimeStats> dirty = new ScheduleStore.QueryRangeTask(store.timeDao).execute(MyApplication.userId, 1000, 0).get();
        assertEquals(1, dirty.size());
        assertTrue(dirty.get(0).isActive);
    }
}
