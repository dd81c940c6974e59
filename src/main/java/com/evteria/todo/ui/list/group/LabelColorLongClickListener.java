/*
 * Reports a long press on a row's whole layout to the listener as onItemLongClick with the tag's
 * position, and returns false so it is not consumed.
 */
package com.evteria.todo.ui.list.group;

import android.view.View;

public final class LabelColorLongClickListener implements View.OnLongClickListener {
    public final LabelAdapter adapter;

    public LabelColorLongClickListener(LabelAdapter adapter) {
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
