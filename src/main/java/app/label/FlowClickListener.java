/*
 * Debounces chip clicks: a click counts only if more than 500 ms have passed since the last
 * accepted one, using the adapter's shared timestamp. It then notifies the adapter's listener if
 * one is set.
 */
package app.label;

import android.view.View;

public final class FlowClickListener implements View.OnClickListener {
    public final FlowAdapter              adapter;

    public FlowClickListener(FlowAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        long currTime = System.currentTimeMillis();
        //忽略500毫秒内的重复点击
        if (currTime - adapter.lastClickTime > 500) {
            // The time is stored before the null check, so an accepted click starts a new window
            // even with no listener.
            adapter.lastClickTime = currTime;
            FlowAdapter.FlowItemListener listener = adapter.listener;

            if (listener != null) {
                int position = (int) v.getTag();
                listener.onItemClick();
            }
        }
    }
}
