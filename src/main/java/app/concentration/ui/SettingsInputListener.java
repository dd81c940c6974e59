/*
 * Saves a note typed in the concentration note dialog. The text goes both to the fragment's
 * current record and to the app-wide note, which ConcentrationResetListener empties on reset.
 */
package app.concentration.ui;

import com.evteria.todo.MyApplication;

import app.todo.dialog.ConcentrationNoteDialog;

public final class SettingsInputListener implements ConcentrationNoteDialog.NoteCallback {

    private final ConcentrationFragment activity;

    public SettingsInputListener(ConcentrationFragment activity) {
        this.activity = activity;
    }

    @Override
    public final void onSave(String text) {
        activity.record.label = text;
        MyApplication.concentrationNote = text;
    }

    /**
     * Cancelling leaves both the record label and the shared note unchanged.
     */
    @Override
    public final void onCancel() {
        // do nothing, no state
    }

}
