/*
 * Shows search history strings in a RecyclerView where the last entry is always drawn as a
 * clear-all row instead of a history item. Each bind stores the row position as the tag of the row
 * and of its delete icon, and attaches new HistoryClickListener and HistoryDeleteListener
 * instances that point back at this adapter. Those listeners read the position from the tag,
 * debounce through the two timestamps kept here, and reach the owning CategoryAct through
 * actionListener.
 */
package com.evteria.todo.ui.search;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.view.ViewInflater;

import com.evteria.todo.R;

import java.util.ArrayList;
import java.util.List;

public final class HistoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Time of the last accepted row tap in milliseconds, shared by every row so the 500 ms guard
     * spans the whole list; starting at zero lets the first tap through.
     */
    public long lastItemClickTime = 0;

    /**
     * Same guard for delete icon taps, kept apart so a row tap does not block a delete.
     */
    public long lastDeleteClickTime = 0;

    public final List<String> items;

    /**
     * Both click listeners cast this to HistoryCategoryListener, so any listener set here must be
     * that type; while it is null, taps do nothing.
     */
    public HistoryActionListener actionListener;

    public HistoryAdapter(ArrayList<String> items) {
        this.items = items;
    }

    @Override
    public final int getItemCount() {
        return items.size();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder h, int i) {
        HistoryViewHolder vh = (HistoryViewHolder) h;
        String item = items.get(i);
        vh.nameText.setText(item);
        vh.itemView.setTag(i);
        vh.deleteIcon.setTag(i);

        // The final position is the clear row: the history icon, text and delete icon are hidden
        // with INVISIBLE so the row keeps its size, and the clear controls are shown. The else
        // branch restores a normal row, which recycled views need.
        if (i == items.size() - 1) {
            vh.historyIcon.setVisibility(View.INVISIBLE);
            vh.nameText.setVisibility(View.INVISIBLE);
            vh.deleteIcon.setVisibility(View.INVISIBLE);
            vh.clearText.setVisibility(View.VISIBLE);
            vh.clearIcon.setVisibility(View.VISIBLE);
        } else {
            vh.historyIcon.setVisibility(View.VISIBLE);
            vh.nameText.setVisibility(View.VISIBLE);
            vh.deleteIcon.setVisibility(View.VISIBLE);
            vh.clearText.setVisibility(View.INVISIBLE);
            vh.clearIcon.setVisibility(View.INVISIBLE);
        }

        vh.itemView.setOnClickListener(new HistoryClickListener(this));
        vh.deleteIcon.setOnClickListener(new HistoryDeleteListener(this));
    }

    @NonNull
    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = ViewInflater.inflate(parent, R.layout.item_image_text_image, parent, false);
        return new HistoryViewHolder(view);
    }

    // ViewHolder类
    public static final class HistoryViewHolder extends RecyclerView.ViewHolder {
        public final ImageView historyIcon;
        public final TextView nameText;
        public final ImageView deleteIcon;
        public final TextView clearText;
        public final ImageView clearIcon;

        public HistoryViewHolder(View itemView) {
            super(itemView);
            historyIcon = itemView.findViewById(R.id.item_image_text_image_iv_history);
            nameText = itemView.findViewById(R.id.item_image_text_image_tv_name);
            deleteIcon = itemView.findViewById(R.id.item_image_text_image_iv_del);
            clearText = itemView.findViewById(R.id.item_image_text_image_tv_clear);
            clearIcon = itemView.findViewById(R.id.item_image_text_image_iv_clear);
        }
    }

    public interface HistoryActionListener {

    }
}
