/*
 * Stores the TaskShareMoreAct passed in and serves as ShareListAdapter's share item listener.
 */
package com.evteria.todo.ui.dialog.taskshare;

public final class TaskShareMoreActCallback implements ShareListAdapter.OnShareItemListener {
    public final TaskShareMoreAct activity;

    public TaskShareMoreActCallback(TaskShareMoreAct activity) {
        this.activity = activity;
    }
}
