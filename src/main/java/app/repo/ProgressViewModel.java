/*
 * View model that builds a TaskRepository4 and exposes one lookup, passing type and id straight to
 * its getTask.
 */
package app.repo;

import android.app.Application;

import app.model2.TodoItem2;
import app.repository.TaskRepository4;

public final class ProgressViewModel extends androidx.lifecycle.AndroidViewModel {
    public final TaskRepository4 repository;

    public ProgressViewModel(Application application) {
        super(application);
        repository = new TaskRepository4(application);
    }

    public final TodoItem2 getProgress(int taskType, long taskId) {
        return repository.getTask(taskType, taskId);
    }

}
