/*
 * Android view model that only holds a ReminderRepository, built from the application, for callers
 * to use directly.
 */
package app.repo;

import android.app.Application;

import app.repository.ReminderRepository;

public final class StatsViewModel extends androidx.lifecycle.AndroidViewModel {
    public final ReminderRepository repository;

    public StatsViewModel(Application application) {
        super(application);
        repository = new ReminderRepository(application);
    }

}
