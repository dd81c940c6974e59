/*
 * Reports a row tap to the adapter's listener as the raw index stored in the view's tag, and skips
 * it when no listener is set.
 */
package com.evteria.todo.ui.list.disuse;

import android.view.View;

public final class ItemPositionClickListener implements View.OnClickListener {
    public final TreeListAdapter adapter;

    public ItemPositionClickListener(TreeListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onClick(View view) {
        if(adapter.listener != null) {
            int index = (int)(view.getTag());
            adapter.listener.onPositionClick(index);
        }
    }
}
