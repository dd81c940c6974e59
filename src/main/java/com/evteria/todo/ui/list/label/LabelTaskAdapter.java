package com.evteria.todo.ui.list.label;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.library.flowlayout.FlowLayoutManager;
import com.evteria.todo.MyApplication;
import com.evteria.todo.R;

import java.util.List;

import com.library.flowlayout.SpaceItemDecoration;
import app.label.FlowAdapter;
import app.model2.TodoEditDraft;
import app.model2.TodoItem2;
import app.repository.ScheduleStore;
import app.repository.TaskRepository4;
import androidx.core.content.ContextCompat;
import app.util.DateUtil;
import app.util.ScreenUtil;
import app.view.ViewInflater;

public final class LabelTaskAdapter extends RecyclerView.Adapter {
    public final List<TodoEditDraft> items;
    public final Context context;
    public final int level1Color;
    public final int level2Color;
    public final int level3Color;
    public final SpaceItemDecoration decoration;
    /**
     * Both stores are created on the first bind and then reused.
     */
    public TaskRepository4 lookup;
    public ScheduleStore loader;
    public Drawable levelDrawable;
    public LabelTaskListener listener;
    public long lastClickTime = 0;

    public LabelTaskAdapter(List<TodoEditDraft> items) {
        this.items = items;
        this.context = MyApplication.instance.getApplicationContext();
        this.level1Color = ContextCompat.getColor(context, R.color.task_level_1_selected);
        this.level2Color = ContextCompat.getColor(context, R.color.task_level_2_selected);
        this.level3Color = ContextCompat.getColor(context, R.color.task_level_3_selected);
        this.decoration = new SpaceItemDecoration(ScreenUtil.getItemSpacing(context));
    }

    @NonNull
    @Override
    public LabelTaskViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = ViewInflater.inflate(parent, R.layout.item_label_result_task, parent, false);
        return new LabelTaskViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        LabelTaskViewHolder viewHolder = (LabelTaskViewHolder) holder;
        TodoEditDraft searchResult = items.get(position);
        TodoItem2 task = null;

        if (lookup == null) {
            lookup = new TaskRepository4(context);
        }
        // A repository lookup runs on every bind, with the draft's endTime as the task key.
        task = lookup.getTask(MyApplication.userId, searchResult.endTime);

        // Same tint scheme as task results: a mutated copy per row for status 1 to 3 and no icon
        // otherwise.
        switch (task.status) {
            case 1:
                levelDrawable = ContextCompat.getDrawable(context, R.drawable.level_item).mutate();
                levelDrawable.setTint(level1Color);
                viewHolder.levelView.setImageDrawable(levelDrawable);
                break;
            case 2:
                levelDrawable = ContextCompat.getDrawable(context, R.drawable.level_item).mutate();
                levelDrawable.setTint(level2Color);
                viewHolder.levelView.setImageDrawable(levelDrawable);
                break;
            case 3:
                levelDrawable = ContextCompat.getDrawable(context, R.drawable.level_item).mutate();
                levelDrawable.setTint(level3Color);
                viewHolder.levelView.setImageDrawable(levelDrawable);
                break;
            default:
                viewHolder.levelView.setImageDrawable(null);
                break;
        }

        String title = task.title;
        viewHolder.titleView.setText(title);

        // INVISIBLE rather than GONE keeps the task date's space in the layout while the record
        // date is shown.
        viewHolder.taskDateView.setVisibility(View.INVISIBLE);

        String content = searchResult.note;
        content = content.replace("<n>", " ");
        content = content.replaceAll(MyApplication.regexps.get("content_att_regexp"), " ");
        viewHolder.detailView.setText(content);
        viewHolder.recordDateView.setVisibility(View.VISIBLE);
        // Record rows always use the full CN_DATE pattern, unlike vlog rows, which drop the year
        // for the current year.
        String dateText = DateUtil.CN_DATE.format(searchResult.rule.toDate());
        viewHolder.recordDateView.setText(dateText);

        FlowLayoutManager layoutManager = new FlowLayoutManager();
        RecyclerView labelListView = viewHolder.labelList;
        // Added only once per recycled nested list, so the spacing does not stack.
        if (labelListView.getItemDecorationCount() == 0) {
            labelListView.addItemDecoration(decoration);
        }
        labelListView.setLayoutManager(layoutManager);
        if (loader == null) {
            loader = new ScheduleStore(context);
        }
        // The record's labels, keyed by startTime, with 2 as the last argument.
        List labels = loader.loadEntries(searchResult.startTime, MyApplication.userId, 2);
        FlowAdapter labelsAdapter = new FlowAdapter(labels);
        labelListView.setAdapter(labelsAdapter);

        viewHolder.itemView.setTag(position);
        viewHolder.itemView.setOnClickListener(new LabelTaskClickListener(this));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Empty; the click listener casts whatever is set here to LabelSearchResultSecondListener.
     */
    public interface LabelTaskListener {}

    public static final class LabelTaskViewHolder extends RecyclerView.ViewHolder {
        public final ImageView levelView;
        public final TextView titleView;
        public final TextView detailView;
        public final TextView taskDateView;
        public final TextView recordDateView;
        public final RecyclerView labelList;

        public LabelTaskViewHolder(@NonNull View view) {
            super(view);
            this.levelView = view.findViewById(R.id.item_label_result_task_iv_level);
            this.titleView = view.findViewById(R.id.item_label_result_task_tv_title);
            this.detailView = view.findViewById(R.id.item_label_result_task_tv_detail);
            this.taskDateView = view.findViewById(R.id.item_label_result_task_tv_date_task);
            this.recordDateView = view.findViewById(R.id.item_label_result_task_tv_date_record);
            this.labelList = view.findViewById(R.id.item_label_result_task_rv_label);
        }
    }
}
