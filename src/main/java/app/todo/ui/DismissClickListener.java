/*
 * Closes the SaveHolder's dialog on every tap, with no 500 ms debounce and without touching
 * lastClickTime.
 */
package app.todo.ui;

import android.view.View;

public final class DismissClickListener implements View.OnClickListener {
    public final SaveHolder host;

    public DismissClickListener(SaveHolder host) {
        this.host = host;
    }

    @Override
    public final void onClick(View view) {
        this.host.dialog.dismiss();
    }
}
