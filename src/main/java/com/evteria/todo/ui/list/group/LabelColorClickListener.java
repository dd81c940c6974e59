/*
 * Passes a tap on a row's whole layout to the listener as onColorClick with the tag's position.
 * Taps within 500 ms of the last accepted one are ignored; lastColorClickTime tracks that time
 * across all rows.
 */
package com.evteria.todo.ui.list.group;

import android.view.View;

public final class LabelColorClickListener implements View.OnClickListener {
    public final LabelAdapter adapter;

    public LabelColorClickListener(LabelAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onClick(View view) {
        long now = System.currentTimeMillis();
        if (now - this.adapter.lastColorClickTime > 500) {
            this.adapter.lastColorClickTime = now;
            if (this.adapter.listener != null) {
                this.adapter.listener.onColorClick((Integer) view.getTag());
            }
        }

    }
}
