/*
 * Reports a long press on a row's name layer as onItemLongClick with the position from the tag,
 * returning false to leave the press unconsumed.
 */
package com.evteria.todo.ui.list.group;

import android.view.View;

public final class LabelRowLongClickListener implements View.OnLongClickListener {
    public final LabelAdapter adapter;

    public LabelRowLongClickListener(LabelAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final boolean onLongClick(View view) {
        if (this.adapter.listener != null) {
            this.adapter.listener.onItemLongClick((Integer) view.getTag());
        }

        return false;
    }
}
