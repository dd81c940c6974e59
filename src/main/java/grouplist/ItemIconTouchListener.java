package grouplist;

import android.view.MotionEvent;
import android.view.View;

import com.evteria.todo.ui.list.disuse.ReorderController;

public final class ItemIconTouchListener implements View.OnTouchListener {
    public final SortableItemAdapter adapter;

    public final SortableItemAdapter.ItemViewHolder holder;

    public ItemIconTouchListener(SortableItemAdapter adapter, SortableItemAdapter.ItemViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        // Starts a drag when the touch goes down, and returns false so the view
        // still gets the event.
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            ReorderController reorderController = (ReorderController) this.adapter.listener;
            reorderController.startDrag(holder);
        }
        return false;
    }
}
