/*
 * Dismisses the activity's dialog when it is cancelled, but ignores a cancel that comes 500 ms or
 * less after the last accepted action. That time is activity.lastClickTime, which other handlers
 * of the activity also read and set.
 */
package app.vlog.callbacks;

import android.content.DialogInterface;

import com.evteria.todo.ui.vlog.VlogTaskAct;

public final class DialogCancelListener implements DialogInterface.OnCancelListener {

    public final VlogTaskAct activity;

    public DialogCancelListener(VlogTaskAct activity) {
        this.activity = activity;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        long now = System.currentTimeMillis();
        if ((now - activity.lastClickTime) <= 500) {
            return;
        }
        activity.lastClickTime = now;
        activity.dialog.dismiss();
    }

}
