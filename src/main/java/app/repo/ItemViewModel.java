package app.repo;

import android.app.Application;

import app.model2.TaskEvent;
import app.repository.TaskRepository3;

public final class ItemViewModel extends androidx.lifecycle.AndroidViewModel {
    public final TaskRepository3 repository;

    public ItemViewModel(Application application) {
        super(application);
        repository = new TaskRepository3(application);
    }

    /**
     * Calls insertTasks directly. Exceptions from the repository are not caught here.
     */
    public final void saveItems(TaskEvent... items) {
        repository.insertTasks(items);
    }

}
