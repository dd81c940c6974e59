/*
 * Android view model that only holds an ItemRepository, built from the application, for callers to
 * use directly.
 */
package app.repo;

import android.app.Application;

import app.repository.ItemRepository;

public final class ExportViewModel extends androidx.lifecycle.AndroidViewModel {
    public final ItemRepository repository;

    public ExportViewModel(Application application) {
        super(application);
        repository = new ItemRepository(application);
    }

}
