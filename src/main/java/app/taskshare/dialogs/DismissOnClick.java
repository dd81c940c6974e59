/*
 * Closes the given dialog on a view click, throttled by the host's shared 500 ms click time. It
 * also resets the host's lastActionTime to 0.
 */
package app.taskshare.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.view.View;

public final class DismissOnClick implements View.OnClickListener {
    public final NoteListFragment host;
    public final Dialog dialog;

    public DismissOnClick(NoteListFragment host, AlertDialog alertDialog) {
        this.host = host;
        this.dialog = alertDialog;
    }

    @Override
    public final void onClick(View view) {
        long now = System.currentTimeMillis();
        if (now - host.lastClickTime > 500L) {
            host.lastClickTime = now;
            dialog.dismiss();
            host.lastActionTime = 0L;
        }
    }
}
