/*
 * Routes taps in the label management list. Plain taps and arrow taps expand or collapse a group,
 * while long presses either open LabelEditAct for a row or toggle it. Each toggle is followed by a
 * notifyDataSetChanged posted to the RecyclerView, so the redraw runs after the current touch
 * callback returns. Edit screens are launched through the activity's resultLauncher, which
 * receives their result.
 */
package com.evteria.todo.ui.list.label;

import android.content.Intent;

import app.util.LogUtil;

public final class LabelManageClickListener implements LabelListAdapter.OnLabelActionListener {

    public final LabelManageAct activity;

    public LabelManageClickListener(LabelManageAct activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(int position) {
        // Only rows with isEmpty false and hasMore true toggle; a plain tap on any other row does
        // nothing.
        if (!activity.labels.get(position).isEmpty && activity.labels.get(position).hasMore) {
            activity.labelAdapter.toggleExpand(position, activity.labels);

            activity.recyclerView.post(new Runnable() {
                @Override
                public void run() {
                    activity.labelAdapter.notifyDataSetChanged();
                }
            });
        }
    }

    @Override
    public void onItemLongClick(int position) {
        LogUtil.log(1, "LabelAct", "--onClickItem--");

        if (activity.labels.get(position).isEmpty) {
            Intent intent = new Intent(activity.activity, LabelEditAct.class);
            // The row's lastSyncTime is the value LabelEditAct receives as "labelId_edit".
            intent.putExtra("labelId_edit", activity.labels.get(position).lastSyncTime);
            activity.resultLauncher.launch(intent);
        } else {
            activity.labelAdapter.toggleExpand(position, activity.labels);
            activity.recyclerView.post(new Runnable() {
                @Override
                public void run() {
                    activity.labelAdapter.notifyDataSetChanged();
                }
            });
        }
    }

    @Override
    public void onArrowClick(int position) {
        // 展开或收起
        activity.labelAdapter.toggleExpand(position, activity.labels);
        activity.recyclerView.post(new Runnable() {
            @Override
            public void run() {
                activity.labelAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void onArrowLongClick(int position) {
        // Unlike a long press on the row, this opens the editor whatever the row's isEmpty flag
        // is.
        Intent intent = new Intent(activity.activity, LabelEditAct.class);
        intent.putExtra("labelId_edit", activity.labels.get(position).lastSyncTime);
        activity.resultLauncher.launch(intent);
    }
}
