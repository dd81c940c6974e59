/*
 * Closes the held dialog on click and reports completion through UpdateChecker.pendingCallback,
 * with clicks debounced through the shared UpdateChecker.lastPromptTime.
 */
package app.permission.dialog;

import android.app.Dialog;
import android.view.View;

/**
 * 关闭按钮点击监听
 */
public final class DismissClickListener implements View.OnClickListener {
    public final Dialog dialog;

    public DismissClickListener(Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        long currentTime = System.currentTimeMillis();
        // A click within 500 ms of the last click accepted by any listener sharing lastPromptTime
        // is ignored; e.g. last accepted at 1000 and a click at 1400 does nothing.
        if (currentTime - UpdateChecker.lastPromptTime > 500) {
            UpdateChecker.lastPromptTime = currentTime;
            dialog.dismiss();
            if (UpdateChecker.pendingCallback != null) {
                UpdateChecker.pendingCallback.onFinished();
            }
        }
    }
}
