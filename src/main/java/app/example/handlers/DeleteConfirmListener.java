/*
 * Handles the date dialog: confirming resets the activity's task through RepeatUtil and then
 * redraws its date text, while cancelling changes nothing.
 */
package app.example.handlers;

import app.repeat.RepeatUtil;
import app.todo.ui.TaskDateDialog;
import com.evteria.todo.ui.setting.example.ExampleTaskAct;

public final class DeleteConfirmListener implements TaskDateDialog.DateSelectionListener {
    public final ExampleTaskAct activity;
    public DeleteConfirmListener(ExampleTaskAct activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm() {
        final ExampleTaskAct act = activity;
        RepeatUtil.resetTask(act.todoItem);
        // Runs after the reset so the shown date reflects the changed item.
        act.refreshDateText();
    }

    @Override
    public void onCancel() {

    }
}
