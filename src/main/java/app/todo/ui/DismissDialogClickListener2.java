package app.todo.ui;

import android.app.Dialog;
import android.view.View;

public final class DismissDialogClickListener2 implements View.OnClickListener {
    public final EditFragment host;

    public DismissDialogClickListener2(EditFragment host) {
        this.host = host;
    }

    @Override
    public final void onClick(View v) {
        EditFragment host = this.host;
        // The repeat options are refreshed first, so they update even when tabDialog is null or
        // already hidden.
        host.refreshRepeatOptions();
        Dialog dialog = host.tabDialog;
        if(dialog!=null && dialog.isShowing()) {
            dialog.dismiss();
            // The field is cleared only after a showing dialog is dismissed. A hidden dialog keeps
            // its reference.
            host.tabDialog = null;
        }
    }
}
