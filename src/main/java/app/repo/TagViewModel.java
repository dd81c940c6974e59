package app.repo;

import android.app.Application;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;

import app.model2.TodoDisplay;
import app.repository.VlogRecordRepository;

public final class TagViewModel extends androidx.lifecycle.AndroidViewModel {
    public final VlogRecordRepository repository;

    public TagViewModel(Application application) {
        super(application);
        repository = new VlogRecordRepository(application);
    }

    public final List<TodoDisplay> getTagNotes(int expirationTime, String customEventName) {
        List<TodoDisplay> list = new ArrayList<>();
        try {
            // Both keys go as strings, expirationTime in decimal then customEventName unchanged; a
            // failed or interrupted task leaves the empty list.
            list = (List) new VlogRecordRepository.SearchRecordPreviewTask(repository.itemDao).execute(new String[]{"" + expirationTime, customEventName}).get();
        } catch (ExecutionException | InterruptedException e) {
            e.printStackTrace();
        }
        return list;
    }

}
