/*
 * Wraps ItemSyncRepository tasks for DateRangeDraft records in synchronous calls. Reads start a
 * task on the repository's dao and block on get(), falling back to an empty list, null or 0 when
 * the task fails or the wait is interrupted. Writes first flag the ConcentrationRecord table dirty
 * through SharedPreUtil, then run their task; inserts wait for the returned ids, deletes do not.
 */
package app.repo;

import android.app.Application;

import app.model2.DateRangeDraft;
import app.repository.ItemSyncRepository;
import app.util.SharedPreUtil;

import com.evteria.todo.MyApplication;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;

public final class ConcentrationRecordViewModel extends androidx.lifecycle.AndroidViewModel {
    public final ItemSyncRepository repository;

    public ConcentrationRecordViewModel(Application application) {
        super(application);
        repository = new ItemSyncRepository(application);
    }

    public final List<DateRangeDraft> getRecordsByType(int taskType) {
        List<DateRangeDraft> list = new ArrayList<>();
        try {
            list = (List) new ItemSyncRepository.LoadByIdTask(repository.dao).execute(new Integer[]{Integer.valueOf(taskType)}).get();
        } catch (ExecutionException | InterruptedException e) {
            e.printStackTrace();
        }
        return list;
    }

    public final DateRangeDraft getRecord(int taskType, long taskId) {
        DateRangeDraft record;
        try {
            // The int type is widened to Long so both keys fit one Long[], in the order type then
            // id.
            record = (DateRangeDraft) new ItemSyncRepository.QueryPairTask(repository.dao).execute(new Long[]{Long.valueOf(taskType), Long.valueOf(taskId)}).get();
        } catch (ExecutionException | InterruptedException e) {
            e.printStackTrace();
            record = null;
        }
        return record;
    }

    public final int countRecords(int taskType, org.joda.time.LocalDate day) {
        int count = 0;
        try {
            // Keys go as strings: the type in decimal and the day as LocalDate.toString() gives
            // it, in ISO year-month-day form. A null day throws NullPointerException, which the
            // catch does not handle.
            count = (Integer) new ItemSyncRepository.SearchPairTask(repository.dao).execute(new String[]{"" + taskType, day.toString()}).get();
        } catch (ExecutionException | InterruptedException e) {
            e.printStackTrace();
        }
        return count;
    }

    public final int countRecordsByDate(int taskType, org.joda.time.LocalDate day) {
        int count = 0;
        try {
            count = (Integer) new ItemSyncRepository.SearchTask(repository.dao).execute(new String[]{"" + taskType, day.toString()}).get();
        } catch (ExecutionException | InterruptedException e) {
            e.printStackTrace();
        }
        return count;
    }

    public final List<Long> insertRecords(DateRangeDraft... records) {
        // The dirty flag is set before the insert runs, so it stays set even if the insert fails.
        SharedPreUtil.setTableDirty(MyApplication.instance, "ConcentrationRecord", true);
        List<Long> list = new ArrayList<>();
        try {
            list = (List) new ItemSyncRepository.StampTask(repository.dao).execute(records).get();
        } catch (ExecutionException | InterruptedException e) {
            e.printStackTrace();
        }
        return list;
    }

    public final void deleteRecords(DateRangeDraft... records) {
        SharedPreUtil.setTableDirty(MyApplication.instance, "ConcentrationRecord", true);
        // execute() is not followed by get(), so this returns before the task finishes.
        new ItemSyncRepository.MarkSyncedTask(repository.dao).execute(records);
    }

}
