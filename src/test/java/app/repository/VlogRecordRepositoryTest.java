package app.repository;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.evteria.todo.MyApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import app.model2.VlogRecord2;

@RunWith(RobolectricTestRunner.class)
public class VlogRecordRepositoryTest {

    /** The database is one instance for the whole run, so every test works as a user of its own. */
    @Before
    public void ownUser() {
        MyApplication.userId = (int) (System.nanoTime() & 0x3fffffff);
    }

    private static VlogRecord2 record(String title) {
        VlogRecord2 record = new VlogRecord2();
        record.userId = MyApplication.userId;
        record.showId = 1;
        record.title = title;
        record.setStartDate("2030-03-04 08:30:00");
        record.filenameProto = "a.mp4";
        return record;
    }

    @Test
    public void recordedVlogIsStoredDirtyForUpload() throws Exception {
        Context ctx = RuntimeEnvironment.getApplication();
        VlogRecordRepository vlogs = new VlogRecordRepository(ctx);

        List<Long> ids = vlogs.stampRecords(record("Morning walk"), record("Lunch"));

        assertEquals(2, ids.size());
        assertEquals(ids.get(0) + 1, (long) ids.get(1));
        VlogRecord2 stored = vlogs.loadRecord(MyApplication.userId, ids.get(0));
        assertNotNull(stored);
        assertEquals("Morning walk", stored.title);
        assertTrue(stored.dirty);
        assertTrue(stored.appModified > 0);
        int dirty = new VlogRecordRepository.LoadRecordByIntTask(vlogs.itemDao).execute(MyApplication.userId).get();
        assertEquals(2, dirty);
    }

    @Test
    public void deletedVlogLeavesTheList() throws Exception {
        Context ctx = RuntimeEnvironment.getApplication();
        VlogRecordRepository vlogs = new VlogRecordRepository(ctx);
        long id = vlogs.stampRecords(record("Gone")).get(0);

        new VlogRecordRepository.ClearRecordTask(vlogs.itemDao).execute((long) MyApplication.userId, id).get();

        List<VlogRecord2> all = new VlogRecordRepository.LoadRecordByKeyTask(vlogs.itemDao).execute(MyApplication.userId).get();
        assertTrue(all.isEmpty());
    }
}
