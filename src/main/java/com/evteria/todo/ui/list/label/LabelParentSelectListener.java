/*
 * Handles taps inside ParentLabelDialog's list. Rows flagged isEmpty, and any arrow long press,
 * report a choice through the dialog's ParentPickListener and close the dialog. Other long presses
 * and arrow taps expand or collapse a group. items is the dialog's own row list, including the "无"
 * row in parent mode, so positions match the adapter's.
 */
package com.evteria.todo.ui.list.label;

import java.util.ArrayList;
import java.util.List;

import app.model2.RandomLabelColor;

public final class LabelParentSelectListener implements LabelListAdapter.OnLabelActionListener {

    public final ParentLabelDialog dialog;
    public final List items;
    public final LabelListAdapter adapter;

    public LabelParentSelectListener(ParentLabelDialog dialog, ArrayList items, LabelListAdapter adapter) {
        this.dialog = dialog;
        this.items = items;
        this.adapter = adapter;
    }

    @Override
    public void onItemClick(int position) {
        // do nothing
    }

    @Override
    public void onItemLongClick(int position) {
        if (((RandomLabelColor) items.get(position)).isEmpty) {
            long parentId = ((RandomLabelColor) items.get(position)).lastSyncTime;
            // With no listener set the choice is dropped, but the dialog still closes.
            if (dialog.listener != null) {
                dialog.listener.onPick(parentId, ((RandomLabelColor) items.get(position)).keyword);
            }
            dialog.dialog.dismiss();
        } else {
            // 展开或者收起
            adapter.toggleExpand(position, items);
            // The list is redrawn immediately here rather than posted to the view.
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onArrowClick(int position) {
        adapter.toggleExpand(position, items);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onArrowLongClick(int position) {
        long parentId = ((RandomLabelColor) items.get(position)).lastSyncTime;
        if (dialog.listener != null) {
            dialog.listener.onPick(parentId, ((RandomLabelColor) items.get(position)).keyword);
        }
        dialog.dialog.dismiss();
    }
}
