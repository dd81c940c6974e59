/*
 * On a long press, hands the view's Integer tag to the adapter's listener as onLabelClick without
 * any time check, returning false so the event is not consumed.
 */
package com.evteria.todo.ui.list.group;

import android.view.View;

public final class AltRowLongClickListener implements View.OnLongClickListener {
    public final GroupAdapter adapter;

    public AltRowLongClickListener(GroupAdapter adapter) {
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
