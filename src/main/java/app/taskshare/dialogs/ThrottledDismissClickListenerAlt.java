/*
 * Ignores a click arriving 500 ms or less after the owner's last accepted event. Otherwise it
 * records the time, calls onDismissed on the listener if set, and dismisses the dialog.
 */
package app.taskshare.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.view.View;

// Same behaviour as ThrottledDismissClickListener, kept as its own type.
public final class ThrottledDismissClickListenerAlt implements View.OnClickListener {
    public final NoteListFragment owner;
    public final Dialog dialog;

    public ThrottledDismissClickListenerAlt(NoteListFragment owner, AlertDialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        long now = System.currentTimeMillis();
        // The shared owner.lastClickTime means a click through either click listener, or a cancel,
        // starts the same 500 ms window.
        if (now - owner.lastClickTime <= 500L) {
            return;
        }
        // Ignored clicks leave lastClickTime unchanged, so the window counts from the last
        // accepted event.
        owner.lastClickTime = now;
        if (owner.listener != null) {
            owner.listener.onDismissed();
        }
        dialog.dismiss();
    }
}
