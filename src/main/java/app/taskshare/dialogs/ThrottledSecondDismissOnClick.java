/*
 * Click listener for the host's second dialog, throttled by the shared 500 ms click time. It
 * resets lastDismissTime to 0.
 */
package app.taskshare.dialogs;

import android.view.View;

public final class ThrottledSecondDismissOnClick implements View.OnClickListener {
    public final NoteListFragment host;

    public ThrottledSecondDismissOnClick(NoteListFragment host) {
        this.host = host;
    }

    @Override
    public final void onClick(View view) {
        long now = System.currentTimeMillis();
        if (now - host.lastClickTime > 500L) {
            host.lastClickTime = now;
            // host.secondDialog is read at click time, so the fragment's current second dialog is
            // the one closed.
            host.secondDialog.dismiss();
            host.lastDismissTime = 0L;
        }
    }
}
