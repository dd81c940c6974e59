/*
 * On back or outside-cancel, dismisses the controller's current code dialog, not the one passed
 * in, under the same shared 500 ms lastRequestTime window.
 */
package account;

import android.content.DialogInterface;

public final class CancelDismissListener implements DialogInterface.OnCancelListener {
    public final AuthCodeController c;

    public CancelDismissListener(AuthCodeController c) {
        this.c = c;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        long now = System.currentTimeMillis();
        if (now - c.lastRequestTime > 500) {
            c.lastRequestTime = now;
            c.dialog.dismiss();
        }
    }
}
