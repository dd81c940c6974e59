/*
 * Handles the reset confirmation dialog. On confirm it reports the countdown state, clears two
 * app-wide flags and the shared concentration note, returns the fragment to idle and sends a
 * finish action.
 */
package app.concentration.ui;

import com.evteria.todo.MyApplication;

import app.repeat.TwoButtonDialog;

public final class ConcentrationResetListener implements TwoButtonDialog.ConfirmCallback {

    private final ConcentrationFragment activity;

    public ConcentrationResetListener(ConcentrationFragment activity) {
        this.activity = activity;
    }

    @Override
    public final void onConfirm() {
        // The state is sent before the fragment is reset to idle, and the finish action goes out
        // last, after the shared note is emptied.
        activity.sendCountdownState();
        MyApplication.debugFlag = false;
        MyApplication.syncFlag = false;
        activity.resetToIdle();
        MyApplication.concentrationNote = "";
        activity.sendFinishAction();
    }

    @Override
    public final void onCancel() {
        // do nothing, no state
    }

}
