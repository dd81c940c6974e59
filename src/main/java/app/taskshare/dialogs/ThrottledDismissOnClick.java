/*
 * Click listener for the host's primary dialog, throttled by the shared 500 ms click time. It
 * resets lastDismissTime to 0.
 */
package app.taskshare.dialogs;

import android.view.View;

public final class ThrottledDismissOnClick implements View.OnClickListener {
    public final NoteListFragment host;

    public ThrottledDismissOnClick(NoteListFragment host) {
        this.host = host;
    }

    @Override
    public final void onClick(View view) {
        long now = System.currentTimeMillis();
        if (now - host.lastClickTime > 500L) {
            host.lastClickTime = now;
            // host.dialog is read at click time, not captured at construction.
            host.dialog.dismiss();
            host.lastDismissTime = 0L;
        }
    }
}
