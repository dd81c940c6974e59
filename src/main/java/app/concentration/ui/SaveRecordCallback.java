/*
 * Confirm callback for a two-button dialog. On confirm it marks the record archived, passes it to
 * the view model's deleteRecords and closes the activity; cancel does nothing.
 */
package app.concentration.ui;

import app.repeat.TwoButtonDialog;

import com.evteria.todo.ui.concentration.ConcentrationRecordAct;

public final class SaveRecordCallback implements TwoButtonDialog.ConfirmCallback {
    public final ConcentrationRecordAct activity;

    public SaveRecordCallback(ConcentrationRecordAct act) {
        this.activity = act;
    }

    @Override
    public final void onConfirm() {
        // archived is set before the record is handed to deleteRecords, so the view model receives
        // the record with the flag already on.
        activity.record.archived = true;
        activity.viewModel.deleteRecords(activity.record);
        activity.finish();
    }

    @Override
    public final void onCancel() { }
}
