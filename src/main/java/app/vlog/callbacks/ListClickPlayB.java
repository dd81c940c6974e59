/*
 * Forwards a play tap to adapter.listener.playVlog with the view tag as the card position. It
 * shares the 500 ms debounce time in adapter.pressStartTime with the other play handler, so rapid
 * taps across both are collapsed.
 */
package app.vlog.callbacks;

import android.view.View;

public final class ListClickPlayB implements View.OnClickListener {

    public final VlogCardAdapter adapter;

    public ListClickPlayB(VlogCardAdapter adapter) {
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
