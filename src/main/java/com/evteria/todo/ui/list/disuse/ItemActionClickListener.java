/*
 * Tap on a row title shows a toast saying guide groups can only be deleted and then calls
 * applyGroupAction when the row's beginTime is below 100; any other row opens the edit dialog.
 */
package com.evteria.todo.ui.list.disuse;

import android.view.View;

import app.model2.TodoEntity;
import toast.ToastUtils;

/**
 * 列表-标题点击
 */
public final class ItemActionClickListener implements View.OnClickListener {

    public final SortListAdapter owner;

    public ItemActionClickListener(SortListAdapter owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        SortListAdapter.SortCallback listener = this.owner.listener;
        if (listener != null) {
            TodoEntity group  = (TodoEntity) view.getTag();
            GroupDeleteListener self = (GroupDeleteListener) listener;
            // Example: beginTime 99 takes this branch, beginTime 100 opens the edit dialog.
            if (group.beginTime < 100){
                ToastUtils.show(self.activity.self, "引导分组只能删除！");
                GroupAct2.applyGroupAction(self.activity, group);
            }
            else {
                GroupAct2.showEditDialog(self.activity, group);
            }
        }
    }
}
