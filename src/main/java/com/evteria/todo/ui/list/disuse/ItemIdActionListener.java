/*
 * Turns a row tap into onItemSelected with the beginTime of the adapter item whose index is the
 * view's tag, and does nothing when no listener is set.
 */
package com.evteria.todo.ui.list.disuse;

import android.view.View;

public final class ItemIdActionListener implements View.OnClickListener {

    public final TreeListAdapter adapter;

    public ItemIdActionListener(TreeListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onClick(View view) {
        if(adapter.listener != null) {
            int index = (int)(view.getTag());
            Long task = adapter.items.get(index).beginTime;

            adapter.listener.onItemSelected(task);
        }
    }
}
