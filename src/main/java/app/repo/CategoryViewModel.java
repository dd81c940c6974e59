/*
 * Exposes category lookups from a NoteRepository as blocking calls: each method starts a
 * repository task on its dao and waits on get() for the result.
 */
package app.repo;

import android.app.Application;

import app.model2.ReminderEntry;
import app.repository.NoteRepository;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;

public final class CategoryViewModel extends androidx.lifecycle.AndroidViewModel {
    public final NoteRepository repository;

    public CategoryViewModel(Application application) {
        super(application);
        repository = new NoteRepository(application);
    }

    public final List getAllCategories() {
        List<ReminderEntry> list = new ArrayList<>();
        try {
            // The fixed value 0L is the task's only argument; if the task fails or the wait is
            // interrupted, the empty list made above is returned.
            list = (List) new NoteRepository.LoadByKeyTask(repository.dao).execute(new Long[]{Long.valueOf(0L)}).get();
        } catch (ExecutionException | InterruptedException e) {
            e.printStackTrace();
        }
        return list;
    }

    public final ReminderEntry getCategory(long id) {
        ReminderEntry category;
        try {
            category = (ReminderEntry) new NoteRepository.LoadByIdTask(repository.dao).execute(new Long[]{Long.valueOf(id)}).get();
        } catch (ExecutionException | InterruptedException e) {
            e.printStackTrace();
            // Callers get null when the load fails or the wait is interrupted.
            category = null;
        }
        return category;
    }

}
