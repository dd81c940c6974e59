/*
 * Handles a tap on one choice in the record-type dialog. It sets the record's colorIndex to 2,
 * shows the label "正计时" and closes the dialog. It shares the activity's lastDialogClick timestamp
 * with the other dialog listeners, so taps that come close together are handled only once.
 */
package app.concentration.ui;

import android.view.View;

import com.evteria.todo.ui.concentration.ConcentrationRecordAct;

public final class CountDownClickListener implements View.OnClickListener {
    public final ConcentrationRecordAct activity;

    public CountDownClickListener(ConcentrationRecordAct act) {
        this.activity = act;
    }

    @Override
    public final void onClick(View view) {
        long t = System.currentTimeMillis();
        // Debounce: a tap is ignored unless more than 500 ms have passed since the last handled
        // one. With lastDialogClick at 700 and a tap at 1100, the difference is 400 and nothing
        // happens.
        if (t - activity.lastDialogClick > 500) {
            activity.lastDialogClick = t;
            // colorIndex 2 goes with the "正计时" label; the sibling listener pairs 1 with "倒计时".
            activity.record.colorIndex = 2;
            activity.typeValueView.setText("正计时");
            activity.typeDialog.dismiss();
        }
    }
}
