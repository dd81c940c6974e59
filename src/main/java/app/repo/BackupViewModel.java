/*
 * Android view model that, on construction, builds a RecordRepository from the application without
 * storing it.
 */
package app.repo;

import android.app.Application;

import app.repository.RecordRepository;

public final class BackupViewModel extends androidx.lifecycle.AndroidViewModel {
    public BackupViewModel(Application application) {
        super(application);
        new RecordRepository(application);
    }

}
