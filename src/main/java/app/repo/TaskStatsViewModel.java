/*
 * View model that builds a TaskRepository2 and exposes one lookup, passing the type and goal id
 * straight to its getTask.
 */
package app.repo;

import android.app.Application;

import app.model2.TodoTemplate;
import app.repository.TaskRepository2;

public final class TaskStatsViewModel extends androidx.lifecycle.AndroidViewModel {
    public final TaskRepository2 repository;

    public TaskStatsViewModel(Application application) {
        super(application);
        repository = new TaskRepository2(application);
    }

    public final TodoTemplate getTaskStats(int taskType, long goalId) {
        return repository.getTask(taskType, goalId);
    }

}
