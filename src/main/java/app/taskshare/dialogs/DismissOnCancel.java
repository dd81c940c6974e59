/*
 * Closes the given dialog on cancel, throttled by the host's shared 500 ms click time. It also
 * resets the host's lastActionTime to 0, as AddCollaboratorCallback does after adding a member.
 */
package app.taskshare.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;

public final class DismissOnCancel implements DialogInterface.OnCancelListener {
    public final NoteListFragment host;
    public final Dialog dialog;

    public DismissOnCancel(NoteListFragment host, AlertDialog alertDialog) {
        this.host = host;
        this.dialog = alertDialog;
    }

    @Override
    public final void onCancel(DialogInterface di) {
        long now = System.currentTimeMillis();
        if (now - host.lastClickTime > 500L) {
            host.lastClickTime = now;
            dialog.dismiss();
            host.lastActionTime = 0L;
        }
    }
}
