/*
 * Handles a click by passing the view's Integer tag to the adapter's listener as onArrowLongClick.
 * A click within 500 ms of the last accepted one is dropped; adapter.lastLevel keeps that time,
 * and every view using the adapter shares it.
 */
package com.evteria.todo.ui.list.group;

import android.view.View;

public final class AltRowClickListener implements View.OnClickListener {
    public final GroupAdapter adapter;

    public AltRowClickListener(GroupAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onClick(View view) {
        long currentTime = System.currentTimeMillis();
        if (currentTime - adapter.lastLevel > 500L) {
            adapter.lastLevel = currentTime;
            if (adapter.listener != null) {
                adapter.listener.onArrowLongClick((int) (Integer) view.getTag());
            }
        }
    }
}
