/*
 * Commits the current order through ReorderController.commitOrder on a click, the same call the
 * cancel listeners make for their controller.
 */
package grouplist;

import android.view.View;

import com.evteria.todo.ui.list.disuse.ReorderController;

public final class SyncClickListener implements View.OnClickListener {
    public final ReorderController activity;

    public SyncClickListener(ReorderController activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        ReorderController.commitOrder(this.activity);
    }
}
