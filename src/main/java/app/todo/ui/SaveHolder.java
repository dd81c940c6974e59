/*
 * Holds the shared state for the save flow: the context, a repository built from it, the dialog to
 * close, and the click time that SaveClickListener checks.
 */
package app.todo.ui;

import android.app.Dialog;
import android.content.Context;

import app.repository.TaskRepository4;

public final class SaveHolder {
    public final Context context;
    public TaskRepository4 helper;
    public Dialog dialog;
    public Callback pendingCallback;
    public TaskAddDialog callback;
    /**
     * Starting at zero lets the first click pass the 500 ms check.
     */
    public long lastClickTime = 0;

    public interface Callback {
    }

    public SaveHolder(androidx.fragment.app.FragmentActivity context) {
        this.context = context;
        helper = new TaskRepository4(context);
    }
}
