/*
 * Note dialog callback for the alarm screen. On save it writes the text into the activity's draft
 * label, then passes that draft to the view model's deleteRecords. Cancel changes nothing.
 */
package app.concentration.ui;

import app.model2.DateRangeDraft;

import app.todo.dialog.ConcentrationNoteDialog;

import com.evteria.todo.ui.concentration.ConcentrationAlarmAct;

public final class TaskRemarkListener implements ConcentrationNoteDialog.NoteCallback {

    private final ConcentrationAlarmAct activity;

    public TaskRemarkListener(ConcentrationAlarmAct activity) {
        this.activity = activity;
    }

    @Override
    public final void onCancel() {
        // do nothing, no state
    }

    @Override
    public final void onSave(String text) {
        DateRangeDraft draft = activity.draft;
        // The label is set before the view model call, so the draft it receives already carries
        // the new text.
        draft.label = text;
        activity.viewModel.deleteRecords(draft);
    }

}
