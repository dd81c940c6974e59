/*
 * Debounces row clicks: a click counts only when more than 500 ms have passed since the last
 * accepted one, then open folds close and the listener gets the tagged position.
 */
package com.evteria.todo.ui.list;

import android.view.View;

public final class DebouncedClickListener implements View.OnClickListener {
    public final TaskFoldAdapter adapter;

    public DebouncedClickListener(TaskFoldAdapter target) {
        this.adapter = target;
    }

    @Override
    public void onClick(View v) {
        long upTime = System.currentTimeMillis();
        // Dropped clicks leave lastClickTime untouched, so after an accepted click at 1000 ms a
        // click at 1400 is ignored and one at 1600 passes.
        if (upTime - adapter.lastClickTime > 500) {
            adapter.lastClickTime = upTime;
            int position;
            //关闭之前的fold
            if (adapter.foldItems.size() > 0) {
                adapter.closeAllFolds();
            }
            if (adapter.listener != null) {
                position = (int) v.getTag();
                adapter.listener.onItemClick(position);
            }
        }
    }
}
