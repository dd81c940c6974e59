/*
 * Holds the concentration record activity for use as a date-time dialog callback; it declares no
 * methods of its own.
 */
package app.concentration.ui;

import app.todo.dialog.DateTimeDialogHelper;

import com.evteria.todo.ui.concentration.ConcentrationRecordAct;

public final class ConcentrationCallback implements DateTimeDialogHelper.Callback {
    public final ConcentrationRecordAct activity;

    public ConcentrationCallback(ConcentrationRecordAct act) {
        this.activity = act;
    }
}
