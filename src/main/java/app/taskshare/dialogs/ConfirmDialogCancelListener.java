/*
 * Reacts to a dialog being cancelled by telling the owning fragment's done-listener and then
 * dismissing the dialog, at most once per 500 ms, with the fragment's lastCancel field as the
 * shared timestamp.
 */
package app.taskshare.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;

public final class ConfirmDialogCancelListener implements DialogInterface.OnCancelListener {
    public final NoteListFragment owner;
    public final Dialog dialog;

    public ConfirmDialogCancelListener(NoteListFragment fragment, AlertDialog d) {
        owner = fragment;
        dialog = d;
    }

    @Override
    public final void onCancel(DialogInterface dialogInterface) {
        long currentTime = System.currentTimeMillis();
        NoteListFragment fragment = owner;
        // Cancels within 500 ms of the last accepted one are ignored and leave lastCancel
        // unchanged; e.g. accepted at 1000 ms, ignored at 1300, accepted at 1600.
        if (currentTime - fragment.lastCancel > 500) {
            fragment.lastCancel = currentTime;
            NoteListFragment.OnDoneListener doneListener = fragment.listener;
            // The done-listener is optional; the dialog is dismissed whether or not one is set.
            if (doneListener != null) {
                doneListener.onDismissed();
            }
            dialog.dismiss();
        }
    }
}
