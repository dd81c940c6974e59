/*
 * One group cell: a title and a nested vertical list of that group's tasks. The constructor
 * inflates the layout, sets up the inner GroupAdapter and hands it an ExampleGroupListenerBridge
 * for this view. setExampleGroup then shows a group's label and replaces the inner list with the
 * tasks that TaskRepository loads for the group's startTime.
 */
package com.evteria.todo.ui.setting.example;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import app.model2.ExampleTask;
import app.model2.ReminderEntry;
import app.repository.TaskRepository;

import com.evteria.todo.R;

import java.util.List;

/**单个组布局*/
public final class ExampleItemView extends FrameLayout {
    public final Context context;

    public TextView titleView;
    public NestedRecyclerView itemRecyclerView;
    public GroupAdapter innerAdapter;
    public OnItemClickListener itemClickListener;
    public TaskRepository repository;

    public ExampleItemView(Context context) {
        super(context, null, 0);
        this.context = context;
        repository = new TaskRepository(context);
        // Inflating with this view as root attaches the layout's children here, so the
        // findViewById calls below can find them.
        LayoutInflater.from(context).inflate(R.layout.view_example_item, this);
        titleView = findViewById(R.id.view_example_item_tv);
        itemRecyclerView = findViewById(R.id.view_example_item_rv);
        itemRecyclerView.setLayoutManager(new androidx.recyclerview.widget.LinearLayoutManager(itemRecyclerView.getContext(), androidx.recyclerview.widget.RecyclerView.VERTICAL, false));
        innerAdapter = new GroupAdapter();
        itemRecyclerView.setAdapter(innerAdapter);
        innerAdapter.listener = new ExampleGroupListenerBridge(this);
    }

    public void setExampleGroup(ReminderEntry group) {
        titleView.setText(group.label);
        if (repository == null) {
            repository = new TaskRepository(context);
        }

        List<ExampleTask> data = repository.loadTasks(group.startTime);
        // A cell may be recycled from another group, so the whole inner list is swapped and
        // redrawn on every call instead of being updated.
        innerAdapter.groups = data;
        innerAdapter.notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public interface OnItemClickListener {
    }
}
