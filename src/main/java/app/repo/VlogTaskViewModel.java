/*
 * Gives blocking access to VlogTask2 records in ItemRecordRepository. Reads widen the int key to
 * long, pass both keys in one Long[] to a task on recordDao, and wait on get(), returning an empty
 * list or 0 on failure. deleteVlogTasks flags the VlogTask table dirty and starts
 * MarkItemsSyncedTask without waiting.
 */
package app.repo;

import android.app.Application;

import com.evteria.todo.MyApplication;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;

import app.model2.VlogTask2;
import app.repository.ItemRecordRepository;
import app.util.SharedPreUtil;

public final class VlogTaskViewModel extends androidx.lifecycle.AndroidViewModel {
    public final ItemRecordRepository repository;

    public VlogTaskViewModel(Application application) {
        super(application);
        repository = new ItemRecordRepository(application);
    }

    public final List<VlogTask2> getVlogTasks(int expirationTime, long argsId) {
        List<VlogTask2> list = new ArrayList<>();
        try {
            // Only this read hands its task linkDao besides recordDao.
            list = (List) new ItemRecordRepository.LoadItemsWithLinksTask(repository.recordDao, repository.linkDao).execute(new Long[]{Long.valueOf(expirationTime), Long.valueOf(argsId)}).get();
        } catch (ExecutionException | InterruptedException e) {
            e.printStackTrace();
        }
        return list;
    }

    public final int countVlogTasks(int expirationTime, long startTime) {
        int count = 0;
        try {
            // Keys go in the order expirationTime then startTime; the Integer result is unboxed to
            // int, and a failure leaves 0.
            count = (Integer) new ItemRecordRepository.LoadItemByKeyTask(repository.recordDao).execute(new Long[]{Long.valueOf(expirationTime), Long.valueOf(startTime)}).get();
        } catch (ExecutionException | InterruptedException e) {
            e.printStackTrace();
        }
        return count;
    }

    public final int getVlogTaskCount(int expirationTime, long endTime) {
        int count = 0;
        try {
            // Same shape as countVlogTasks, but with LoadItemByIdTask and endTime as the second
            // key.
            count = (Integer) new ItemRecordRepository.LoadItemByIdTask(repository.recordDao).execute(new Long[]{Long.valueOf(expirationTime), Long.valueOf(endTime)}).get();
        } catch (ExecutionException | InterruptedException e) {
            e.printStackTrace();
        }
        return count;
    }

    public final void deleteVlogTasks(VlogTask2... tasks) {
        // Set before the task starts, so the flag is on even if the task later fails.
        SharedPreUtil.setTableDirty(MyApplication.instance, "VlogTask", true);
        new ItemRecordRepository.MarkItemsSyncedTask(repository.recordDao).execute(tasks);
    }

}
