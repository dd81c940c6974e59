/*
 * Closes the given dialog on a view click, unless the click comes within 500 ms of the host
 * fragment's last handled click. The host's lastActionTime is left untouched.
 */
package app.taskshare.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.view.View;

public final class DialogDismissOnClick implements View.OnClickListener {
    public final NoteListFragment host;
    public final Dialog dialog;

    public DialogDismissOnClick(NoteListFragment host, AlertDialog alertDialog) {
        this.host = host;
        this.dialog = alertDialog;
    }

    @Override
    public final void onClick(View view) {
        long now = System.currentTimeMillis();
        if (now - host.lastClickTime > 500L) {
            host.lastClickTime = now;
            dialog.dismiss();
        }
    }
}
