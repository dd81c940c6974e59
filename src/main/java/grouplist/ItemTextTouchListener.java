/*
 * Starts a drag of the bound row through the adapter's listener, cast to ReorderController, as
 * soon as a finger touches down on the title text.
 */
package grouplist;

import android.view.MotionEvent;
import android.view.View;

import com.evteria.todo.ui.list.disuse.ReorderController;

public final class ItemTextTouchListener implements View.OnTouchListener {
    public final SortableItemAdapter adapter;

    public final SortableItemAdapter.ItemViewHolder holder;

    public ItemTextTouchListener(SortableItemAdapter adapter, SortableItemAdapter.ItemViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        // The cast holds because the adapter's only constructor takes a ReorderController for this
        // field.
        ReorderController reorderController = (ReorderController) this.adapter.listener;
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            reorderController.startDrag(holder);
        }
        // Not consuming the touch lets the title view's own handling run as well.
        return false;
    }
}
