package com.evteria.todo.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.model2.GoalMetrics;
import app.model2.TodoEditDraft;
import app.model2.TodoItem2;
import app.todo.dao.RecordDao;
import app.todo.dao.RepeatCycleDao2;
import app.todo.dao.TaskDao2;

@RunWith(RobolectricTestRunner.class)
public class MainDatabaseTest {

    static TodoItem2 task(int userId, long rowId, String title) {
        TodoItem2 task = new TodoItem2();
        task.localId = userId;
        task.updateTime = rowId;
        task.title = title;
        task.content = "";
        task.setStartDate("2026-12-15 00:00:00");
        task.setEndDate("2026-12-15 23:59:00");
        task.setRepeatDays("");
        task.setTagIds("");
        task.setCategoryId("2026-12-15");
        return task;
    }

    /** Room refuses queries on the main thread; the repositories run them on a worker too. */
    static <T> T offMain(Callable<T> job) throws Exception {
        ExecutorService worker = Executors.newSingleThreadExecutor();
        try {
            return worker.submit(job).get();
        } finally {
            worker.shutdown();
        }
    }

    @Test
    public void taskWrittenThroughTheDaoIsReadBack() throws Exception {
        Context ctx = RuntimeEnvironment.getApplication();
        MainDatabase db = MainDatabase.getInstance(ctx);
        assertSame(db, MainDatabase.getInstance(ctx.getApplicationContext()));
        TaskDao2 dao = db.getTaskDao();

        TodoItem2 stored = offMain(() -> {
            dao.insertAll(task(7, 101L, "Buy milk"));
            return dao.findByRowId(7, 101L);
        });
        assertNotNull(stored);
        assertEquals("Buy milk", stored.title);
        assertEquals(101L, stored.updateTime);
        assertEquals(Long.valueOf(101L), offMain(() -> dao.getLatestRowId(7)));
    }

    @Test
    public void dirtyPageHoldsChangedRowsAndDeletedRowsAreHidden() throws Exception {
        TaskDao2 dao = MainDatabase.getInstance(RuntimeEnvironment.getApplication()).getTaskDao();
        TodoItem2 kept = task(8, 201L, "kept");
        kept.isFinished = true;
        kept.lastModified = 1000L;
        TodoItem2 gone = task(8, 202L, "gone");
        gone.isSynced = true;

        ArrayList all = offMain(() -> {
            dao.insertAll(kept, gone);
            return dao.listByParentId(8, 0L);
        });
        assertEquals(1, all.size());
        assertEquals("kept", ((TodoItem2) all.get(0)).title);

        ArrayList dirty = offMain(() -> dao.listDirty(8, 10, 0));
        assertEquals(1, dirty.size());
        TodoItem2 row = (TodoItem2) dirty.get(0);
        assertTrue(row.isFinished);
        assertEquals(1000L, row.lastModified);
    }

    static TodoEditDraft record(long rowId, boolean deleted, boolean dirty) {
        TodoEditDraft record = new TodoEditDraft();
        record.priority = 9;
        record.startTime = rowId;
        record.endTime = 55L;
        record.setRuleText("2026-12-15");
        record.setStartDateText("2026-12-14 00:00:00");
        record.setEndDateText("2026-12-20 23:59:59");
        record.setDueDateText("2026-12-15 08:00:00");
        record.label = "Ann";
        record.remindTime = 5000L + rowId;
        record.archived = deleted;
        record.pinned = dirty;
        return record;
    }

    @Test
    public void checkInRecordsKeepTheirColumnsAndTheDirtyPageSkipsCleanRows() throws Exception {
        RepeatCycleDao2 dao = MainDatabase.getInstance(RuntimeEnvironment.getApplication()).getTaskRecordDao();
        ArrayList<TodoEditDraft> visible = offMain(() -> {
            dao.insertCycles(record(301L, false, true), record(302L, true, false));
            return dao.getCyclesByPeriod(9, 55L, "2026-12-14", "2026-12-20");
        });
        assertEquals(1, visible.size());
        assertEquals(301L, visible.get(0).startTime);
        assertEquals("Ann", visible.get(0).label);
        assertEquals("2026-12-15", visible.get(0).ruleText);

        ArrayList<TodoEditDraft> dirty = offMain(() -> dao.getDirtyPage(9, 10, 0));
        assertEquals(1, dirty.size());
        assertEquals(5301L, dirty.get(0).remindTime);
    }

    @Test
    public void uploadedTraceRowLeavesTheDirtyPageAndKeepsItsValues() throws Exception {
        RecordDao dao = MainDatabase.getInstance(RuntimeEnvironment.getApplication()).getTraceLocationDao();
        GoalMetrics trace = new GoalMetrics();
        trace.priority = 11;
        trace.startTime = 1L;
        trace.endTime = 1000L;
        trace.progressRatio = 5f;
        trace.weight = 113.5;
        trace.score = 22.25;
        trace.label = "device-1";
        trace.remindTime = 1000L;
        trace.pinned = true;

        assertEquals(1, offMain(() -> {
            dao.insertRecords(trace);
            return dao.findRange(11, 10, 0);
        }).size());

        trace.pinned = false;
        trace.dueTime = 2000L;
        assertEquals(0, offMain(() -> {
            dao.updateRecords(trace);
            return dao.findRange(11, 10, 0);
        }).size());
        assertEquals(Long.valueOf(2000L), offMain(() -> dao.findLatestModified(11)));
        GoalMetrics stored = offMain(() -> dao.findById(11, 1L));
        assertEquals(113.5, stored.weight, 0);
        assertEquals(22.25, stored.score, 0);
        assertEquals("device-1", stored.label);
    }
}
