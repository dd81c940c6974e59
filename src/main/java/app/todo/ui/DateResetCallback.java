/*
 * Handles the date dialog's result for a TaskAddDialog. Confirming sets dateMode to 3. Cancelling
 * while dateMode is 4 resets the task's start and end to the time of the static
 * MyApplication.calendar. Both paths then refresh the date label.
 */
package app.todo.ui;

import com.evteria.todo.MyApplication;

public final class DateResetCallback implements TaskDateDialog.DateSelectionListener {
    public final TaskAddDialog owner;

    public DateResetCallback(TaskAddDialog owner) {
        this.owner = owner;
    }

    @Override
    public final void onConfirm() {
        TaskAddDialog dialog = this.owner;
        dialog.dateMode = 3;
        dialog.refreshDateLabel();
    }

    @Override
    public final void onCancel() {
        TaskAddDialog dialog = this.owner;
        if (dialog.dateMode == 4) {
            dialog.task.startCalendar.setTime(MyApplication.calendar.getTime());
            dialog.task.endCalendar.setTime(MyApplication.calendar.getTime());
        }
        dialog.refreshDateLabel();
    }
}
