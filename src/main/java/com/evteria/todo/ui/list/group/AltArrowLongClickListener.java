/*
 * Passes a long-pressed view's Integer tag to the adapter's listener as onLabelClick, with no time
 * check, and returns false so the long press is not consumed.
 */
package com.evteria.todo.ui.list.group;

import android.view.View;

public final class AltArrowLongClickListener implements View.OnLongClickListener {
    public final GroupAdapter adapter;

    public AltArrowLongClickListener(GroupAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final boolean onLongClick(View view) {
        if (adapter.listener != null) {
            adapter.listener.onLabelClick((int) (Integer) view.getTag());
        }
        return false;
    }
}
