/*
 * Commits the current order through ReorderController.commitOrder when its dialog is cancelled,
 * for example by the back key or a tap outside.
 */
package grouplist;

import android.content.DialogInterface;

import com.evteria.todo.ui.list.disuse.ReorderController;

public final class SyncCancelListener implements DialogInterface.OnCancelListener {
    public final ReorderController activity;

    public SyncCancelListener(ReorderController activity) {
        this.activity = activity;
    }

    @Override
    public final void onCancel(DialogInterface dialogInterface) {
        ReorderController.commitOrder(this.activity);
    }
}
