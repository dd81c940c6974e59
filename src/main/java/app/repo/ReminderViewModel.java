/*
 * Android view model that only holds a SortRepository, built from the application, for callers to
 * use directly.
 */
package app.repo;

import android.app.Application;

import app.repository.SortRepository;

public final class ReminderViewModel extends androidx.lifecycle.AndroidViewModel {
    public final SortRepository repository;

    public ReminderViewModel(Application application) {
        super(application);
        repository = new SortRepository(application);
    }

}
