package app.repo;

import android.app.Application;

import java.util.concurrent.ExecutionException;

import app.model2.TodoItem;
import app.repository.TodoTaskRunner;

public final class RecordViewModel extends androidx.lifecycle.AndroidViewModel {
    public final TodoTaskRunner repository;

    public RecordViewModel(Application application) {
        super(application);
        repository = new TodoTaskRunner(application);
    }

    public final void updateRecord(int itemType, long taskId, org.joda.time.LocalDate endTime, org.joda.time.LocalDate time) {
        repository.markSynced(itemType, taskId, endTime, time);
    }

    public final TodoItem getRecordById(int itemType, long taskId) {
        TodoItem item;
        try {
            // itemType is widened to Long so type and id travel in one Long[], type first.
            item = (TodoItem) new TodoTaskRunner.GetItemTask(repository.dao).execute(new Long[]{Long.valueOf(itemType), Long.valueOf(taskId)}).get();
        } catch (ExecutionException | InterruptedException e) {
            e.printStackTrace();
            // Failure or interruption yields null.
            item = null;
        }
        return item;
    }

    public final void deleteRecords(TodoItem... items) {
        repository.markAllSynced(items);
    }

}
