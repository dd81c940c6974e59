package app.quadrant;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.evteria.todo.R;

import java.util.ArrayList;

import app.model2.TodoView;

/**
 * One quadrant's task titles on the overview. A tap on a row is reported with the list view
 * itself, so the host opens the quadrant as if the list had been tapped.
 */
public final class QuadrantAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public interface ItemClickListener {
        void OnItemClick(View view, TodoView itemEntity, String quadrantType);
    }

    public final int quadrantType;
    public final ArrayList items;
    public ItemClickListener listener;

    public QuadrantAdapter(int quadrantType, ArrayList items) {
        this.quadrantType = quadrantType;
        this.items = items;
    }

    public void setOnItemClickListener(ItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        TextView titleView = new TextView(parent.getContext());
        titleView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        titleView.setSingleLine(true);
        titleView.setPadding(8, 4, 8, 4);
        titleView.setTextColor(ContextCompat.getColor(parent.getContext(), R.color.user_fore_text_main));
        return new RecyclerView.ViewHolder(titleView) {
        };
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        final TodoView item = (TodoView) items.get(position);
        ((TextView) holder.itemView).setText(item.title);
        holder.itemView.setOnClickListener(v -> {
            if (listener != null) {
                listener.OnItemClick((View) v.getParent(), item, String.valueOf(quadrantType));
            }
        });
    }
}
