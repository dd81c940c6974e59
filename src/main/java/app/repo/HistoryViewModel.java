package app.repo;

import android.app.Application;

import java.util.List;
import java.util.concurrent.ExecutionException;

import app.model2.TodoProgress;
import app.repository.TaskRepository5;

public final class HistoryViewModel extends androidx.lifecycle.AndroidViewModel {
    public final TaskRepository5 repository;

    public HistoryViewModel(Application application) {
        super(application);
        repository = new TaskRepository5(application);
    }

    public final List<TodoProgress> getHistory(int taskType, int taskId) {
        List<TodoProgress> list;
        try {
            list = (List) new TaskRepository5.FindTaskAtTask(repository.taskDao).execute(new Integer[]{Integer.valueOf(taskType), Integer.valueOf(taskId)}).get();
        } catch (ExecutionException | InterruptedException e) {
            e.printStackTrace();
            // Failure yields null, not an empty list, so callers must check for null.
            list = null;
        }
        return list;
    }

    public final TodoProgress getHistoryEntry(long taskId, int sourceType, int currentHealth) {
        // No task or waiting happens here; any threading is left to findTask.
        return repository.findTask(taskId, sourceType, currentHealth);
    }

}
