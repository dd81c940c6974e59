/*
 * Passes a tap on a row's name layer to the listener as onItemClick with the tag's position. A tap
 * within 500 ms of the last accepted one, kept in lastRowClickTime, is ignored.
 */
package com.evteria.todo.ui.list.group;

import android.view.View;

public final class LabelRowClickListener implements View.OnClickListener {
    public final LabelAdapter adapter;

    public LabelRowClickListener(LabelAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onClick(View view) {
        long now = System.currentTimeMillis();
        if (now - this.adapter.lastRowClickTime > 500L) {
            this.adapter.lastRowClickTime = now;
            if (this.adapter.listener != null) {
                this.adapter.listener.onItemClick((Integer) view.getTag());
            }
        }

    }
}
