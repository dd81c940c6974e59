/*
 * Keeps the TaskShareMoreAct given at construction and acts as the unsubmitted-list adapter's item
 * action listener.
 */
package com.evteria.todo.ui.dialog.taskshare;

public final class TaskShareUnsubmitActionListener implements TaskShareUnsubmitAdapter.ItemActionListener {
    public final TaskShareMoreAct activity;

    public TaskShareUnsubmitActionListener(TaskShareMoreAct activity) {
        this.activity = activity;
    }
}
