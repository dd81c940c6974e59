/*
 * On click, ignores the event when it comes 500 ms or less after the owner's last accepted click
 * or cancel. Otherwise it records the time, notifies the listener and dismisses the dialog.
 */
package app.taskshare.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.view.View;

// Dismisses the dialog on click, ignoring repeats within 500 ms.
public final class ThrottledDismissClickListener implements View.OnClickListener {
    public final NoteListFragment owner;
    public final Dialog dialog;

    public ThrottledDismissClickListener(NoteListFragment owner, AlertDialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        long now = System.currentTimeMillis();
        // Uses the same shared lastClickTime as the cancel listener. Example: last accepted at
        // 1000 means 1500 is ignored and 1501 is accepted.
        if (now - owner.lastClickTime <= 500L) {
            return;
        }
        // Only accepted clicks move the window.
        owner.lastClickTime = now;
        if (owner.listener != null) {
            owner.listener.onDismissed();
        }
        dialog.dismiss();
    }
}
