/*
 * On a long press, asks adapter.listener to confirm deletion of the card at the position held in
 * the view tag. There is no debounce, and returning false reports the long press as not consumed.
 */
package app.vlog.callbacks;

import android.view.View;

public final class ListLongClickDelete implements View.OnLongClickListener {

    public final VlogCardAdapter adapter;

    public ListLongClickDelete(VlogCardAdapter adapter) {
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
