/*
 * When cancelled, dismisses host.dialog. Unlike the TaskDateDialog cancel listeners, it leaves the
 * reference on the host in place.
 */
package app.todo.ui;

import android.content.DialogInterface;

public final class CancelDismissListener implements DialogInterface.OnCancelListener {
    public final SaveHolder host;

    public CancelDismissListener(SaveHolder host) {
        this.host = host;
    }

    @Override
    public final void onCancel(DialogInterface dialogInterface) {
        this.host.dialog.dismiss();
    }
}
