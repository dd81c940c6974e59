/*
 * Handles taps in the merge dialog's group list. Choosing a group passes its startTime and title
 * to the dialog's mergeListener and closes the dialog, while expand taps rebuild displayList
 * through the adapter and redraw it.
 */
package com.evteria.todo.ui.list.group;

import app.model2.TodoTask;

// 合并分组对话框中列表项的点击处理
public final class GroupClickListener implements LabelAdapter.LabelActionListener {

    public final GroupMergeDialog group;

    public GroupClickListener(GroupMergeDialog group) {
        this.group = group;
    }

    @Override
    public void onColorClick(int position) {
        // A color tap on a pinned row selects it, like an item click; on any other row it toggles
        // expansion instead.
        if (((TodoTask) group.displayList.get(position)).pinned) {
            long id = ((TodoTask) group.displayList.get(position)).startTime;
            if (null != group.mergeListener)
                group.mergeListener.onSelect(id, ((TodoTask) group.displayList.get(position)).title);
            group.dialog.dismiss();
        } else {
            group.adapter.toggleItem(position, group.displayList);
            group.adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onItemLongClick(int position) {

    }

    // 箭头点击,重新计算展开数据
    @Override
    public void onArrowClick(int position) {
        group.adapter.toggleItem(position, group.displayList);
        group.adapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(int position) {
        // Unlike onColorClick, this selects the row whether or not it is pinned.
        long id = ((TodoTask) group.displayList.get(position)).startTime;
        if (null != group.mergeListener)
            group.mergeListener.onSelect(id, ((TodoTask) group.displayList.get(position)).title);
        group.dialog.dismiss();
    }
}
