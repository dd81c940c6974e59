/*
 * Passes a tap on a row's arrow, where LabelAdapter attaches it, to the listener as onArrowClick
 * with the tag's position. Taps within 500 ms of the last accepted arrow tap on any row are
 * dropped.
 */
package com.evteria.todo.ui.list.group;

import android.view.View;

public final class LabelArrowClickListener implements View.OnClickListener {
    public final LabelAdapter adapter;

    public LabelArrowClickListener(LabelAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onClick(View view) {
        long now = System.currentTimeMillis();
        if (now - this.adapter.lastArrowClickTime > 500L) {
            this.adapter.lastArrowClickTime = now;
            if (this.adapter.listener != null) {
                this.adapter.listener.onArrowClick((Integer) view.getTag());
            }
        }

    }
}
