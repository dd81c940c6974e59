/*
 * Binds the caller's list of ReminderEntry groups to cells built in code as ExampleItemView, one
 * cell per item. The list is kept by reference, not copied, so its size drives getItemCount. Any
 * change to that list needs a notify call before the grid shows it.
 */
package com.evteria.todo.ui.setting.example;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.model2.ReminderEntry;

import java.util.List;

/**组列表适配器*/
public final class ExampleGroupAdapter extends RecyclerView.Adapter {
    public final List<ReminderEntry> groups;
    public OnGroupSelectListener groupSelectListener;
    public long lastClickTime = 0;
    public interface OnGroupSelectListener{
    }

    /**
     * Keeps the cell typed as ExampleItemView, so binding can use the view directly without
     * findViewById.
     */
    public static final class ExampleGroupViewHolder extends RecyclerView.ViewHolder {
        public final ExampleItemView exampleItemView;

        public ExampleGroupViewHolder(@NonNull ExampleItemView exampleItemView) {
            super(exampleItemView);
            this.exampleItemView = exampleItemView;
        }
    }

    public ExampleGroupAdapter(List<ReminderEntry> groups) {
        this.groups = groups;
    }

    @NonNull
    @Override
    public ExampleGroupViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ExampleItemView exampleItemView = new ExampleItemView(parent.getContext());
        return new ExampleGroupViewHolder(exampleItemView);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder,
                                 int position) {
        ExampleGroupViewHolder groupViewHolder = (ExampleGroupViewHolder) holder;
        ReminderEntry data = groups.get(position);
        ExampleItemView exampleItemView = groupViewHolder.exampleItemView;
        exampleItemView.setExampleGroup(data);
        // Fresh listeners on every bind replace those left by the entry a recycled cell showed
        // before. A click therefore always carries the entry now bound at this position.
        exampleItemView.setOnItemClickListener(new GroupListenerImpl(this));
        exampleItemView.setOnClickListener(new GroupHeaderClickListener(this, data));
    }

    @Override
    public int getItemCount() {
        return groups.size();
    }
}
