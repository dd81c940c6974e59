/*
 * Implements the adapter's empty listener interface and keeps a reference to the VlogTaskAct it
 * was built with.
 */
package com.evteria.todo.ui.vlog;

public final class VlogTaskListenerImpl implements VlogTaskAdapter.VlogTaskListener {

    public final VlogTaskAct activity;

    public VlogTaskListenerImpl(VlogTaskAct activity) {
        this.activity = activity;
    }
}
