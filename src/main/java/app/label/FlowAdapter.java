/*
 * Binds a list of labels to RecyclerView rows, each showing the label's keyword on a background
 * tinted with its labelColor. Every bind installs fresh click and long-click handlers. The
 * long-click handler reads the row's position back from the view tag. Both report to one listener,
 * which may be null.
 */
package app.label;

import android.content.res.ColorStateList;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evteria.todo.R;

import java.util.List;

import app.model2.RandomLabelColor;
import app.view.ViewInflater;

public final class FlowAdapter extends RecyclerView.Adapter<FlowAdapter.FlowViewHolder> {
    /**
     * Held by reference, not copied; changes made to it show only after the owner notifies the
     * adapter.
     */
    public final List<RandomLabelColor> items;
    public FlowItemListener listener;

    /**
     * One timestamp shared by every row, so an accepted click on any chip blocks clicks on all
     * chips for the next 500 ms.
     */
    public long lastClickTime = 0;

    public FlowAdapter(List<RandomLabelColor> items) {
        this.items = items;
    }

    @NonNull
    @Override
    public FlowViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = ViewInflater.inflate(parent, R.layout.item_flow, parent, false);
        return new FlowViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull FlowViewHolder holder, int position) {
        RandomLabelColor item = items.get(position);
        holder.label.setText(item.keyword);
        holder.label.setBackgroundTintList(ColorStateList.valueOf(item.labelColor));
        // The tag is the position at bind time; the long-click handler reads it back to report
        // which chip was pressed.
        holder.itemView.setTag(position);
        holder.itemView.setOnClickListener(new FlowClickListener(this));
        holder.itemView.setOnLongClickListener(new FlowLongClickListener(this));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public static final class FlowViewHolder extends RecyclerView.ViewHolder {
        public final TextView label;

        public FlowViewHolder(View itemView) {
            super(itemView);
            label = itemView.findViewById(R.id.item_flow_tv);
        }
    }

    public interface FlowItemListener {
        void onItemClick();

        void onItemLongClick(int position);
    }

}
