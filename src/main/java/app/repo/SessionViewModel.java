package app.repo;

import android.app.Application;

import app.model2.TodoTask;
import app.repository.ItemRepository2;

public final class SessionViewModel extends androidx.lifecycle.AndroidViewModel {
    public final ItemRepository2 repository;

    public SessionViewModel(Application application) {
        super(application);
        repository = new ItemRepository2(application);
    }

    public final TodoTask getSession(long sessionId, int location, int category) {
        return repository.getTask(sessionId, location, category);
    }

    public final void saveSessions(TodoTask... sessions) {
        // Saving hands the same varargs array to updateItems.
        repository.updateItems(sessions);
    }

}
