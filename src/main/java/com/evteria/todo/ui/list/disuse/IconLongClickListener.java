/*
 * Long press on a row's sort icon opens the sort dialog for that row's group, if the adapter has a
 * callback set.
 */
package com.evteria.todo.ui.list.disuse;

import android.view.View;

import app.model2.TodoEntity;

/**
 * 列表-图标长按
 */
public final class IconLongClickListener implements View.OnLongClickListener {

    public final SortListAdapter owner;

    public IconLongClickListener(SortListAdapter owner) {
        this.owner = owner;
    }

    @Override
    public final boolean onLongClick(View view) {
        SortListAdapter.SortCallback listener = this.owner.listener;
        if (listener != null) {
            TodoEntity group  = (TodoEntity) view.getTag();
            // Assumes the callback is a GroupDeleteListener, whose activity hosts the dialog.
            GroupDeleteListener self = (GroupDeleteListener) listener;
            GroupAct2.showSortDialog(self.activity, group);
        }
        // Returning true consumes the long press, so no click follows it.
        return true;
    }
}
