/*
 * Drops a tap within 500 ms of the last accepted one; otherwise calls the adapter listener's
 * onArrowLongClick with the view's Integer tag.
 */
package com.evteria.todo.ui.list.label;

import android.view.View;

public final class ItemClickListener implements View.OnClickListener {
    public final LabelListAdapter adapter;

    public ItemClickListener(LabelListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onClick(View view) {
        long currentTime = System.currentTimeMillis();
        // lastToggleTime is kept on the adapter, so every row shares this one window, and a
        // dropped tap does not move it.
        if (currentTime - this.adapter.lastToggleTime > 500) {//两次点击的间隔需大于500毫秒
            adapter.lastToggleTime = currentTime;
        } else {//连续点击的间隔的小于500毫秒时操作失效
            return;
        }
        if (this.adapter.listener != null) {
            this.adapter.listener.onArrowLongClick((Integer) view.getTag());
        }
    }
}
