package app.label;

import android.view.View;

public final class FlowLongClickListener implements View.OnLongClickListener {
    public final FlowAdapter adapter;

    public FlowLongClickListener(FlowAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public boolean onLongClick(View v) {
        // The tag was set to the adapter position in onBindViewHolder.
        FlowAdapter.FlowItemListener listener = adapter.listener;
        if (listener != null) {
            int position = (int) v.getTag();
            listener.onItemLongClick(position);
        }

        // Returning true consumes the long press, so no click is delivered on release.
        return true;
    }
}
