/*
 * Handles a click by passing the view's Integer tag to the adapter's listener as onArrowClick. A
 * click within 500 ms of the last accepted one is dropped; adapter.ancestorLevel keeps that time,
 * and every view using the adapter shares it.
 */
package com.evteria.todo.ui.list.group;

import android.view.View;

public final class AltColorClickListener implements View.OnClickListener {
    public final GroupAdapter adapter;

    public AltColorClickListener(GroupAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onClick(View view) {
        long currentTime = System.currentTimeMillis();
        if (currentTime - adapter.ancestorLevel > 500L) {
            adapter.ancestorLevel = currentTime;
            if (adapter.listener != null) {
                adapter.listener.onArrowClick((int) (Integer) view.getTag());
            }
        }
    }
}
