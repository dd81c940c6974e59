/*
 * Click handler that closes the host task dialog's calendar dialog and leaves the host's date
 * state untouched.
 */
package app.todo.dialog;

import android.view.View;

public final class DismissClickListener implements View.OnClickListener {

    public final SelectTaskDialog host;

    public DismissClickListener(SelectTaskDialog host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        host.calendarDialog.dismiss();
    }
}
