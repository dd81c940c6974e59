/*
 * Handles a click by passing the view's Integer tag to the adapter's listener as onLabelLongClick.
 * A click within 500 ms of the last accepted one is dropped; adapter.lastId keeps that time, and
 * every view using the adapter shares it.
 */
package com.evteria.todo.ui.list.group;

import android.view.View;

public final class AltArrowClickListener implements View.OnClickListener {
    public final GroupAdapter adapter;

    public AltArrowClickListener(GroupAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onClick(View view) {
        long currentTime = System.currentTimeMillis();
        if (currentTime - adapter.lastId > 500L) {
            adapter.lastId = currentTime;
            if (adapter.listener != null) {
                adapter.listener.onLabelLongClick((int) (Integer) view.getTag());
            }
        }
    }
}
