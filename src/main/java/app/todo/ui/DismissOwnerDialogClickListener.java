/*
 * Handles a click by dismissing the calendarDialog held by the owning TaskDelayController. That
 * field must be non-null when the click arrives.
 */
package app.todo.ui;

import android.view.View;

public final class DismissOwnerDialogClickListener implements View.OnClickListener {
    public final TaskDelayController owner;

    public DismissOwnerDialogClickListener(TaskDelayController owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        owner.calendarDialog.dismiss();
    }
}
