/*
 * Receives the task picked in the task-selection dialog and stores its id on the activity's
 * record. It then looks up the task through taskViewModel for the current user and shows that
 * task's title. Cancelling the dialog does nothing.
 */
package app.concentration.ui;

import app.model2.TodoItem2;
import app.todo.dialog.SelectTaskDialog;

import com.evteria.todo.MyApplication;
import com.evteria.todo.ui.concentration.ConcentrationRecordAct;

public final class RecordSelectListener implements SelectTaskDialog.SelectCallback {
    public final ConcentrationRecordAct activity;

    public RecordSelectListener(ConcentrationRecordAct act) {
        this.activity = act;
    }

    @Override
    public final void onSelect(long taskId, String taskTitle) {
        // Re-selecting the same id is skipped, which avoids a repeat lookup. The id is compared
        // with and stored in record.endTime.
        if (taskId != activity.record.endTime) {
            activity.record.endTime = taskId;
            // The displayed title comes from the lookup, not from the taskTitle argument. If the
            // lookup returns null, the old label stays but endTime has already changed.
            TodoItem2 t = activity.taskViewModel.getProgress(MyApplication.userId, taskId);
            if (t != null) activity.taskValueView.setText(t.title);
        }
    }

    @Override
    public final void onCancel() { }
}
