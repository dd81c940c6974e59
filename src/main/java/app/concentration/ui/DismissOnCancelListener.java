/*
 * Runs when the type dialog is cancelled, for example by back or an outside touch, and dismisses
 * it. It is debounced through the activity's shared lastDialogClick field, like the type-choice
 * listeners.
 */
package app.concentration.ui;

import android.content.DialogInterface;

import com.evteria.todo.ui.concentration.ConcentrationRecordAct;

public final class DismissOnCancelListener implements DialogInterface.OnCancelListener {
    public final ConcentrationRecordAct activity;

    public DismissOnCancelListener(ConcentrationRecordAct act) {
        this.activity = act;
    }

    @Override
    public final void onCancel(DialogInterface i) {
        long t = System.currentTimeMillis();
        // A cancel within 500 ms of a handled tap is skipped, so it does not act a second time on
        // a dialog that a choice just closed.
        if (t - activity.lastDialogClick > 500) {
            activity.lastDialogClick = t;
            activity.typeDialog.dismiss();
        }
    }
}
