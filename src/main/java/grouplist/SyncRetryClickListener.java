/*
 * Commits the order through ReorderController.commitOrder on a click, the same effect as
 * SyncClickListener for the controller it holds.
 */
package grouplist;

import android.view.View;

import com.evteria.todo.ui.list.disuse.ReorderController;

public final class SyncRetryClickListener implements View.OnClickListener {
    public final ReorderController activity;

    public SyncRetryClickListener(ReorderController activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        ReorderController.commitOrder(this.activity);
    }
}
