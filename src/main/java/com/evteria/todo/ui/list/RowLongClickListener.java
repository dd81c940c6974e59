/*
 * Forwards a long press on a row to the listener's onItemFold with the Integer position from the
 * view's tag, and consumes the event.
 */
package com.evteria.todo.ui.list;

import android.view.View;

public final class RowLongClickListener implements View.OnLongClickListener {
    public final TaskFoldAdapter owner;

    public RowLongClickListener(TaskFoldAdapter target) {
        this.owner = target;
    }

    @Override
    public boolean onLongClick(View v) {
        if (owner.listener != null) {
            int position = (int) v.getTag();
            owner.listener.onItemFold(position);
        }
        return true;
    }
}
