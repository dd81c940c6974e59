/*
 * Also commits the order through ReorderController.commitOrder when its dialog is cancelled, so
 * cancelling has the same effect as the click listeners.
 */
package grouplist;

import android.content.DialogInterface;

import com.evteria.todo.ui.list.disuse.ReorderController;

public final class SyncRetryCancelListener implements DialogInterface.OnCancelListener {
    public final ReorderController activity;

    public SyncRetryCancelListener(ReorderController activity) {
        this.activity = activity;
    }

    @Override
    public final void onCancel(DialogInterface dialogInterface) {
        ReorderController.commitOrder(this.activity);
    }
}
