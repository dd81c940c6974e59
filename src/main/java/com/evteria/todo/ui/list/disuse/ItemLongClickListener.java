/*
 * Long press on a row title opens the sort dialog for the group stored in the view's tag, when the
 * adapter has a callback.
 */
package com.evteria.todo.ui.list.disuse;

import android.view.View;

import app.model2.TodoEntity;

/**
 * 列表-标题长按
 */
public final class ItemLongClickListener implements View.OnLongClickListener {

    public final SortListAdapter owner;

    public ItemLongClickListener(SortListAdapter owner) {
        this.owner = owner;
    }

    @Override
    public final boolean onLongClick(View view) {
        SortListAdapter.SortCallback listener = this.owner.listener;
        if (listener != null) {
            TodoEntity group  = (TodoEntity) view.getTag();
            GroupDeleteListener self = (GroupDeleteListener) listener;
            GroupAct2.showSortDialog(self.activity, group);
        }
        // Returning true consumes the long press, so the title's click handler does not also run.
        return true;
    }
}
