/*
 * Forwards a tap to the tree adapter's callback as onPositionClick, using the Integer position
 * stored in the view's tag, and ignores it when no callback is set.
 */
package com.evteria.todo.ui.list.disuse;

import android.view.View;

// 主列表-展开/折叠分组
public final class PositionClickListener implements View.OnClickListener {

    public final TreeListAdapter adapter;

    public PositionClickListener(TreeListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onClick(View view) {
        TreeListAdapter.TreeItemCallback listener = adapter.listener;
        if (listener != null) {
            listener.onPositionClick((Integer) view.getTag());
        }
    }
}
