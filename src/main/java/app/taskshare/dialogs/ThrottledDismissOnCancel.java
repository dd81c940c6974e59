/*
 * Cancel listener for the host's primary dialog, throttled by the shared 500 ms click time. It
 * resets lastDismissTime to 0.
 */
package app.taskshare.dialogs;

import android.content.DialogInterface;

public final class ThrottledDismissOnCancel implements DialogInterface.OnCancelListener {
    public final NoteListFragment host;

    public ThrottledDismissOnCancel(NoteListFragment host) {
        this.host = host;
    }

    @Override
    public final void onCancel(DialogInterface di) {
        long now = System.currentTimeMillis();
        if (now - host.lastClickTime > 500L) {
            host.lastClickTime = now;
            // host.dialog is read when the cancel fires, so whichever dialog the fragment holds at
            // that moment is dismissed.
            host.dialog.dismiss();
            host.lastDismissTime = 0L;
        }
    }
}
