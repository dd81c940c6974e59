/*
 * Reports a long press on a row's arrow to the listener as onItemLongClick with the tag's
 * position, returning false so the press is not consumed.
 */
package com.evteria.todo.ui.list.group;

import android.view.View;

public final class LabelArrowLongClickListener implements View.OnLongClickListener {
    public final LabelAdapter adapter;

    public LabelArrowLongClickListener(LabelAdapter adapter) {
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
