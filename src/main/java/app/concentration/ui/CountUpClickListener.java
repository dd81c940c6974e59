/*
 * Handles the other choice in the record-type dialog. It sets the record's colorIndex to 1, shows
 * "倒计时" and dismisses the dialog. It uses the same 500 ms debounce on the shared lastDialogClick
 * as the other dialog listeners.
 */
package app.concentration.ui;

import android.view.View;

import com.evteria.todo.ui.concentration.ConcentrationRecordAct;

public final class CountUpClickListener implements View.OnClickListener {
    public final ConcentrationRecordAct activity;

    public CountUpClickListener(ConcentrationRecordAct act) {
        this.activity = act;
    }

    @Override
    public final void onClick(View view) {
        long t = System.currentTimeMillis();
        // Updating lastDialogClick here also blocks the sibling listeners for the next 500 ms,
        // because they read the same field.
        if (t - activity.lastDialogClick > 500) {
            activity.lastDialogClick = t;
            activity.record.colorIndex = 1;
            activity.typeValueView.setText("倒计时");
            activity.typeDialog.dismiss();
        }
    }
}
