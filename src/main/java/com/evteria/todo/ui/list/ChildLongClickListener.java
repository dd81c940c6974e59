/*
 * Turns a long press on a child row into a fold request for the Integer position stored in the
 * view's tag, and consumes the event.
 */
package com.evteria.todo.ui.list;

import android.view.View;

public final class ChildLongClickListener implements View.OnLongClickListener {
    public final TaskFoldAdapter adapter;

    public ChildLongClickListener(TaskFoldAdapter target) {
        this.adapter = target;
    }
    @Override
    public boolean onLongClick(View v) {
        int position;
        if (adapter.listener != null) {
            position = (int) v.getTag();
            adapter.listener.onItemFold(position);
        }
        return true;
    }
}
