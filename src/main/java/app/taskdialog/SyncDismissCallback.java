/*
 * Delay-dialog callback that, once a delay is applied, closes any open folds and refreshes the
 * fragment with a false flag; no sync is queued. Cancel only closes folds.
 */
package app.taskdialog;

import app.todo.ui.TaskDelayController;

import com.evteria.todo.ui.list.TaskFragment;

public final class SyncDismissCallback implements TaskDelayController.DelayCallback {

    public final TaskFragment fragment;

    public SyncDismissCallback(TaskFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onDelayed() {
        if (com.evteria.todo.ui.list.TaskFoldAdapter.foldItems != null) {
            com.evteria.todo.ui.list.TaskFoldAdapter.closeAllFolds();
        }
        // Uses refresh rather than the refreshRecyclerViewData call that SyncCallback makes.
        fragment.refresh(Boolean.FALSE);
    }

    @Override
    public final void onCancel() {
        if (com.evteria.todo.ui.list.TaskFoldAdapter.foldItems != null) {
            com.evteria.todo.ui.list.TaskFoldAdapter.closeAllFolds();
        }
    }
}
