/*
 * Drops a tap within 500 ms of the last accepted one; otherwise calls the adapter listener's
 * onArrowClick with the view's Integer tag.
 */
package com.evteria.todo.ui.list.label;

import android.view.View;

public final class ActionClickListener implements View.OnClickListener {
    public final LabelListAdapter adapter;

    public ActionClickListener(LabelListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onClick(View view) {
        long currentTime = System.currentTimeMillis();
        // The time is kept on the adapter, so all rows share one window. Example: taps at 1000,
        // 1300 and 1600 ms; the second is dropped without resetting the time, so the third passes.
        if (currentTime - this.adapter.lastActionTime > 500) {//两次点击的间隔需大于500毫秒
            adapter.lastActionTime = currentTime;
        } else {//连续点击的间隔的小于500毫秒时操作失效
            return;
        }
        if (this.adapter.listener != null) {
            this.adapter.listener.onArrowClick((Integer) view.getTag());
        }
    }
}
