/*
 * On click, refreshes the host's repeat options first, then dismisses tabDialog and clears the
 * field if it is showing; a null or hidden tabDialog is left as is.
 */
package app.todo.ui;

import android.app.Dialog;
import android.view.View;

public final class DismissDialogClickListener2 implements View.OnClickListener {
    public final TaskDateDialog host;

    public DismissDialogClickListener2(TaskDateDialog host) {
        this.host = host;
    }

    @Override
    public final void onClick(View v) {
        TaskDateDialog host = this.host;
        host.refreshRepeatOptions();
        Dialog dialog = host.tabDialog;
        if(dialog!=null && dialog.isShowing()) {
            dialog.dismiss();
            host.tabDialog = null;
        }
    }
}
