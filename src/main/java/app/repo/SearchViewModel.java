package app.repo;

import android.app.Application;

import app.model2.TodoDisplay;
import app.repository.TaskRepository;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;

public final class SearchViewModel extends androidx.lifecycle.AndroidViewModel {
    public final TaskRepository repository;

    public SearchViewModel(Application application) {
        super(application);
        repository = new TaskRepository(application);
    }

    public final List<TodoDisplay> searchNotes(String query) {
        List<TodoDisplay> list = new ArrayList<>();
        try {
            // The query string is passed unchanged as the task's only argument; if the task fails
            // or the wait is interrupted, the empty list is returned.
            list = (List) new TaskRepository.SearchTaskTask(repository.dao).execute(new String[]{query}).get();
        } catch (ExecutionException | InterruptedException e) {
            e.printStackTrace();
        }
        return list;
    }

}
