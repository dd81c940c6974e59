package app.repo;

import android.app.Application;

import app.model2.TodoNote;
import app.repository.OptionRepository;

public final class LabelViewModel extends androidx.lifecycle.AndroidViewModel {
    public final OptionRepository repository;

    public LabelViewModel(Application application) {
        super(application);
        repository = new OptionRepository(application);
    }

    /**
     * All three methods pass straight to the repository without catching anything, so failures
     * reach the caller.
     */
    public final TodoNote getLabel(int taskType, String expirationTime) {
        return repository.getOption(taskType, expirationTime);
    }

    public final void insertLabels(TodoNote... options) {
        repository.saveOptions(options);
    }

    public final void updateLabels(TodoNote... options) {
        repository.updateOptions(options);
    }

}
