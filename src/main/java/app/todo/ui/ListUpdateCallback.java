package app.todo.ui;

import com.evteria.todo.ui.list.TaskListPage;

public final class ListUpdateCallback implements TaskAddDialog.OnTaskAddedListener {
    public final SaveHolder host;

    public ListUpdateCallback(SaveHolder host) {
        this.host = host;
    }

    @Override
    public final void onAdded(long taskId) {
        // taskId is unused; pendingCallback must be a TaskListPage.MenuCallback or the cast
        // throws.
        if (host.pendingCallback != null) {
            TaskListPage.MenuCallback callback = (TaskListPage.MenuCallback) host.pendingCallback;
            callback.outer.holder.refresh(Boolean.FALSE);
        }

    }
}
