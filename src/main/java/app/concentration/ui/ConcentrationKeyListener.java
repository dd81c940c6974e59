/*
 * On any key event, sends the fragment's pending stop if one is flagged, then leaves the key to
 * normal handling.
 */
package app.concentration.ui;

import android.view.KeyEvent;
import android.view.View;

public final class ConcentrationKeyListener implements View.OnKeyListener {

    private final ConcentrationFragment activity;

    public ConcentrationKeyListener(ConcentrationFragment activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onKey(View view, int keyCode, KeyEvent event) {
        // The key action is not checked, so both key-down and key-up can trigger the pending stop.
        if (activity.pendingStop) {
            activity.sendStopIfPending();
        }
        // Returning false never consumes the key, so the view's usual key behaviour still runs.
        return false;
    }

}
