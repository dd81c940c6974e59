/*
 * Takes a duration picked in the countdown time dialog, stores its seconds and display text on the
 * fragment, and redraws the countdown view with that text.
 */
package app.concentration.ui;

import com.evteria.todo.MyApplication;

import app.todo.dialog.CountTimeDialogHelper;

public final class ConcentrationOptionListener implements CountTimeDialogHelper.TimeSelectCallback {

    private final ConcentrationFragment activity;

    public ConcentrationOptionListener(ConcentrationFragment activity) {
        this.activity = activity;
    }

    @Override
    public final void onTimeSelected(int totalSeconds, String countdownText) {
        // Both values are kept on the fragment so later countdown logic can read the most recently
        // chosen duration.
        activity.totalSeconds = totalSeconds;
        activity.countdownText = countdownText;
        activity.countDownView.update(MyApplication.enabledFlag, Boolean.FALSE, countdownText, 0F, 1);
    }

}
