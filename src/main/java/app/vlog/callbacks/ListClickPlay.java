/*
 * Starts playback of a vlog card through adapter.listener.playVlog, using the position stored in
 * the view tag. Clicks 500 ms or less after the previous accepted one are dropped, and that time
 * is tracked in adapter.pressStartTime.
 */
package app.vlog.callbacks;

import android.view.View;

public final class ListClickPlay implements View.OnClickListener {

    public final VlogCardAdapter adapter;

    public ListClickPlay(VlogCardAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onClick(View v) {
        long now = System.currentTimeMillis();
        if ((now - adapter.pressStartTime) <= 500) {
            return;
        }
        adapter.pressStartTime = now;
        if (adapter.listener != null) {
            int index = (int) v.getTag();
            adapter.listener.playVlog(index);
        }
    }

}
