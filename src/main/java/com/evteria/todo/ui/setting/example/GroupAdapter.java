/*
 * Binds a list of ExampleTask entries as single text rows that show their titles, and attaches a
 * GroupClickListener to each row to open that entry's task list. The listener and lastClickTime
 * are shared by all rows, so the 500 ms tap guard in GroupClickListener applies across the whole
 * list.
 */
package com.evteria.todo.ui.setting.example;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evteria.todo.R;
import app.view.ViewInflater;
import app.model2.ExampleTask;

import java.util.ArrayList;
import java.util.List;

public final class GroupAdapter extends RecyclerView.Adapter {
    /**
     * Row data read by both getItemCount and onBindViewHolder, so any change needs an adapter
     * notification to show.
     */
    public List<ExampleTask> groups = new ArrayList<>();
    public OnGroupClickListener listener;
    public long lastClickTime = 0;

    @Override
    public final int getItemCount() {
        return groups.size();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        GroupViewHolder viewHolder = (GroupViewHolder) holder;
        ExampleTask group = groups.get(position);

        viewHolder.nameView.setText(group.title);

        // Listener
        viewHolder.itemView.setOnClickListener(new GroupClickListener(this, group));
    }

    @NonNull
    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = ViewInflater.inflate(parent, R.layout.item_text, parent, false);
        return new GroupViewHolder(view);
    }

    public interface OnGroupClickListener {
    }

    public static final class GroupViewHolder extends RecyclerView.ViewHolder {
        public final TextView nameView;

        public GroupViewHolder(View view) {
            super(view);
            this.nameView = (TextView) view.findViewById(R.id.item_text_tv);
        }
    }
}
