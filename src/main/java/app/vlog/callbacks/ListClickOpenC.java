/*
 * Opens card content through adapter.listener.openContent, with the position taken from the view
 * tag. A tap 500 ms or less after the last accepted one, recorded in adapter.longPressStartTime,
 * is ignored, and the time is updated even with no listener set.
 */
package app.vlog.callbacks;

import android.view.View;

public final class ListClickOpenC implements View.OnClickListener {

    public final VlogCardAdapter adapter;

    public ListClickOpenC(VlogCardAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onClick(View v) {
        long now = System.currentTimeMillis();
        if ((now - adapter.longPressStartTime) <= 500) {
            return;
        }
        adapter.longPressStartTime = now;
        if (adapter.listener != null) {
            int index = (int) v.getTag();
            adapter.listener.openContent(index);
        }
    }

}
