/*
 * The tap counterpart of CancelPickerDialogListener, but with a null and visibility check. It
 * dismisses twoTimeDialog and clears the field only when the dialog is present and showing.
 */
package app.todo.ui;

import android.view.View;

public final class DismissPickerDialogListener implements View.OnClickListener {
    public final TaskDateDialog host;

    public DismissPickerDialogListener(TaskDateDialog host) {
        this.host = host;
    }

    @Override
    public final void onClick(View view) {
        if (host.twoTimeDialog != null && host.twoTimeDialog.isShowing()) {
            host.twoTimeDialog.dismiss();
            host.twoTimeDialog = null;
        }

    }
}
