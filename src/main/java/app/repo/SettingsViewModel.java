/*
 * Android view model that only holds a NoteStore, built from the application, for callers to use
 * directly.
 */
package app.repo;

import android.app.Application;

import app.repository.NoteStore;

public final class SettingsViewModel extends androidx.lifecycle.AndroidViewModel {
    public final NoteStore repository;

    public SettingsViewModel(Application application) {
        super(application);
        repository = new NoteStore(application);
    }

}
