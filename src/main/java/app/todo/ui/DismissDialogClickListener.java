/*
 * On tap, refreshes the host's repeat options, then closes extraDialog if it exists and is showing
 * and clears the field. The refresh runs even when no dialog is open.
 */
package app.todo.ui;

import android.view.View;

public final class DismissDialogClickListener implements View.OnClickListener {
    public final TaskDateDialog host;

    public DismissDialogClickListener(TaskDateDialog host) {
        this.host = host;
    }

    @Override
    public final void onClick(View view) {
        host.refreshRepeatOptions();
        if (host.extraDialog != null && host.extraDialog.isShowing()) {
            host.extraDialog.dismiss();
            host.extraDialog = null;
        }
    }
}
