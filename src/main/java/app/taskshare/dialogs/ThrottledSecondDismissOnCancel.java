/*
 * Cancel listener for the host's second dialog, throttled by the shared 500 ms click time. It
 * resets lastDismissTime to 0.
 */
package app.taskshare.dialogs;

import android.content.DialogInterface;

public final class ThrottledSecondDismissOnCancel implements DialogInterface.OnCancelListener {
    public final NoteListFragment host;

    public ThrottledSecondDismissOnCancel(NoteListFragment host) {
        this.host = host;
    }

    @Override
    public final void onCancel(DialogInterface di) {
        long now = System.currentTimeMillis();
        if (now - host.lastClickTime > 500L) {
            host.lastClickTime = now;
            // host.secondDialog is read when the cancel fires, not captured at construction.
            host.secondDialog.dismiss();
            host.lastDismissTime = 0L;
        }
    }
}
