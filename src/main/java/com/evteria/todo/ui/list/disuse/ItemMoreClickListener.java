/*
 * Tap on a row's sort icon opens the sort dialog for the row's group, and does nothing while the
 * adapter has no callback.
 */
package com.evteria.todo.ui.list.disuse;

import android.view.View;

import app.model2.TodoEntity;

/**
 * 列表-图标点击
 */
public final class ItemMoreClickListener implements View.OnClickListener {

    public final SortListAdapter owner;

    public ItemMoreClickListener(SortListAdapter owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        SortListAdapter.SortCallback listener = this.owner.listener;
        if (listener != null) {
            TodoEntity group  = (TodoEntity) view.getTag();
            GroupDeleteListener self = (GroupDeleteListener) listener;
            GroupAct2.showSortDialog(self.activity, group);
        }
    }
}
