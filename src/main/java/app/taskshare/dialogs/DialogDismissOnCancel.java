/*
 * Closes the given dialog when it is cancelled. Cancels within 500 ms of the host fragment's last
 * handled click are ignored, and that time is shared with the fragment's other dialog listeners.
 */
package app.taskshare.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;

public final class DialogDismissOnCancel implements DialogInterface.OnCancelListener {
    public final NoteListFragment host;
    public final Dialog dialog;

    public DialogDismissOnCancel(NoteListFragment host, AlertDialog alertDialog) {
        this.host = host;
        this.dialog = alertDialog;
    }

    @Override
    public final void onCancel(DialogInterface di) {
        long now = System.currentTimeMillis();
        // Unlike DismissOnCancel, this listener leaves lastActionTime unchanged.
        if (now - host.lastClickTime > 500L) {
            host.lastClickTime = now;
            dialog.dismiss();
        }
    }
}
