/*
 * Closes the activity's dialog on click, debounced on activity.lastClickTime. For example, a tap
 * 400 ms after the last accepted one is dropped, while a tap after 501 ms dismisses the dialog and
 * becomes the new reference time.
 */
package app.vlog.callbacks;

import android.view.View;

import com.evteria.todo.ui.vlog.VlogTaskAct;

public final class DialogDismissClick implements View.OnClickListener {

    public final VlogTaskAct activity;

    public DialogDismissClick(VlogTaskAct activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        long now = System.currentTimeMillis();
        if ((now - activity.lastClickTime) <= 500) {
            return;
        }
        activity.lastClickTime = now;
        activity.dialog.dismiss();
    }

}
