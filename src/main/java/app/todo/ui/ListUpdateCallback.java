/*
 * Serves as the add dialog's OnTaskAddedListener. After a task is added, it refreshes the fragment
 * reached through host.pendingCallback, passing Boolean.FALSE. When no callback is pending, it
 * does nothing.
 */
package app.todo.ui;

import com.evteria.todo.ui.list.TaskFragmentItemListener;

public final class ListUpdateCallback implements TaskAddDialog.OnTaskAddedListener {
    public final SaveHolder host;

    public ListUpdateCallback(SaveHolder host) {
        this.host = host;
    }

    @Override
    public final void onAdded(long taskId) {
        // taskId is unused; pendingCallback must be a TaskFragmentItemListener.MenuCallback or the cast
        // throws.
        if (host.pendingCallback != null) {
            TaskFragmentItemListener.MenuCallback callback = (TaskFragmentItemListener.MenuCallback) host.pendingCallback;
            callback.outer.fragment.refresh(Boolean.FALSE);
        }

    }
}
