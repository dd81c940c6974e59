/*
 * On cancel, ignores the event when it comes 500 ms or less after the owner's last accepted event.
 * Otherwise it records the time, notifies the owner's listener and dismisses the dialog.
 */
package app.taskshare.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;

// Dismisses the dialog on cancel, ignoring repeats within 500 ms.
public final class ThrottledDismissCancelListener implements DialogInterface.OnCancelListener {
    public final NoteListFragment owner;
    public final Dialog dialog;

    public ThrottledDismissCancelListener(NoteListFragment owner, AlertDialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onCancel(DialogInterface dialogInterface) {
        long now = System.currentTimeMillis();
        // lastClickTime is on the owner, so an accepted click also blocks a cancel. Example: with
        // the last event at 1000, a cancel at 1500 is ignored and one at 1501 goes through.
        if (now - owner.lastClickTime <= 500L) {
            return;
        }
        // Updated only for accepted events, so the window counts from the last accepted one.
        owner.lastClickTime = now;
        if (owner.listener != null) {
            owner.listener.onDismissed();
        }
        dialog.dismiss();
    }
}
