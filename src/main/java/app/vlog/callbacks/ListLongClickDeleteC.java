/*
 * Requests delete confirmation for the card whose list position is the view tag, through
 * adapter.listener. Unlike the click handlers, no timestamp check applies, and the long press is
 * reported as unconsumed.
 */
package app.vlog.callbacks;

import android.view.View;

public final class ListLongClickDeleteC implements View.OnLongClickListener {

    public final VlogCardAdapter adapter;

    public ListLongClickDeleteC(VlogCardAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final boolean onLongClick(View v) {
        if (adapter.listener != null) {
            int index = (int) v.getTag();
            adapter.listener.confirmDelete(index);
        }
        return false;
    }

}
