/*
 * Binds task search results to rows of the item_label_result_task layout: a level icon tinted by
 * status, the title, the content with markers turned into spaces, a task date shown as either a
 * count-down or a plain span, and a nested flow list of the task's labels. Clicks are handled by
 * LabelSearchTaskClickListener, which reads lastClickTime and listener from this adapter.
 */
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

import app.util.DateFormatter;

import java.util.List;

import com.library.flowlayout.SpaceItemDecoration;
import app.label.FlowAdapter;
import app.model2.TodoItem2;
import app.repository.ScheduleStore;
import androidx.core.content.ContextCompat;
import app.util.LogUtil;
import app.util.ScreenUtil;
import app.view.ViewInflater;

public final class LabelSearchTaskAdapter extends RecyclerView.Adapter {
    public final List<TodoItem2> items;
    public final Context context;
    /**
     * Colors for status 1 to 3, resolved once so binding only has to tint.
     */
    public final int level1Color;
    public final int level2Color;
    public final int level3Color;
    /**
     * One decoration instance shared by every nested label list.
     */
    public final SpaceItemDecoration decoration;
    /**
     * Holds only the drawable from the most recent bind.
     */
    public Drawable levelDrawable;
    /**
     * Created lazily on the first bind and reused afterward.
     */
    public ScheduleStore lookup;
    public LabelSearchTaskListener listener;
    public long lastClickTime = 0;

    public LabelSearchTaskAdapter(List<TodoItem2> items) {
        this.items = items;
        this.context = MyApplication.instance.getApplicationContext();
        this.level1Color = ContextCompat.getColor(context, R.color.task_level_1_selected);
        this.level2Color = ContextCompat.getColor(context, R.color.task_level_2_selected);
        this.level3Color = ContextCompat.getColor(context, R.color.task_level_3_selected);
        this.decoration = new SpaceItemDecoration(ScreenUtil.getItemSpacing(context));
    }

    @NonNull
    @Override
    public LabelSearchTaskViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = ViewInflater.inflate(parent, R.layout.item_label_result_task, parent, false);
        return new LabelSearchTaskViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        LabelSearchTaskViewHolder viewHolder = (LabelSearchTaskViewHolder) holder;
        TodoItem2 todoItem = items.get(position);

        // Statuses 1 to 3 each get a fresh mutated copy of the level drawable, so tinting one row
        // leaves the others untouched; any other status clears the icon, which also clears one
        // left on a recycled row.
        switch (todoItem.status) {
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

        String title = todoItem.title;
        viewHolder.titleView.setText(title);

        String content = todoItem.content;
        // "<n>" markers, and then every match of the content_att_regexp pattern from
        // MyApplication.regexps, are each replaced by a space.
        content = content.replace("<n>", " ");
        content = content.replaceAll(MyApplication.regexps.get("content_att_regexp"), " ");
        viewHolder.detailView.setText(content);

        boolean showCountDown;
        // The count-down setting defaults to false; a missing flags map or missing key is only
        // logged.
        boolean showTaskDateCountDown = false;
        if (MyApplication.flags != null) {
            if (MyApplication.flags.get("showTaskDateCountDown") != null) {
                showTaskDateCountDown = MyApplication.flags.get("showTaskDateCountDown");
            } else {
                LogUtil.log(1, "AdapterLabel_Task", "MyApplication.flags.get(\"showTaskDateCountDown\") ---> on a null object");
            }
        } else {
            LogUtil.log(1, "AdapterLabel_Task", "MyApplication.flags ---> on a null object");
        }
        if (showTaskDateCountDown) {
            showCountDown = true;
        } else {
            showCountDown = false;
        }

        String dateText;
        // The count-down uses only the start and end calendars, while the plain span also takes
        // colorIndex.
        if (showCountDown) {
            dateText = DateFormatter.formatCountDown(todoItem.remindStartCalendar, todoItem.remindEndCalendar);
        } else {
            dateText = DateFormatter.formatDateSpanPlain(todoItem.colorIndex, todoItem.remindStartCalendar, todoItem.remindEndCalendar);
        }
        viewHolder.taskDateView.setText(dateText);
        // The layout is shared with record rows, so every bind shows the task date and hides the
        // record date.
        viewHolder.taskDateView.setVisibility(View.VISIBLE);
        viewHolder.recordDateView.setVisibility(View.GONE);

        FlowLayoutManager layoutManager = new FlowLayoutManager();
        RecyclerView labelListView = viewHolder.labelList;
        // Holders are recycled, so the decoration is added only while the nested list has none;
        // adding it on each bind would stack the spacing.
        if (labelListView.getItemDecorationCount() == 0) {
            labelListView.addItemDecoration(this.decoration);
        }
        // A new FlowLayoutManager and FlowAdapter are created on every bind.
        labelListView.setLayoutManager(layoutManager);
        if (this.lookup == null) {
            this.lookup = new ScheduleStore(context);
        }
        // Labels are loaded by the task's updateTime and current user with 1 as the last argument;
        // LabelTaskAdapter passes 2 and LabelVlogAdapter passes 3.
        List labels = lookup.loadEntries(todoItem.updateTime, MyApplication.userId, 1);
        FlowAdapter labelsAdapter = new FlowAdapter(labels);
        labelListView.setAdapter(labelsAdapter);

        // The click listener reads this position back from the tag.
        viewHolder.itemView.setTag(position);
        viewHolder.itemView.setOnClickListener(new LabelSearchTaskClickListener(this));
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    /**
     * Empty; the click listener casts whatever is set here to LabelSearchResultFirstListener.
     */
    public interface LabelSearchTaskListener {}

    public static final class LabelSearchTaskViewHolder extends RecyclerView.ViewHolder {
        public final ImageView levelView;
        public final TextView titleView;
        public final TextView detailView;
        public final TextView taskDateView;
        public final TextView recordDateView;
        public final RecyclerView labelList;

        public LabelSearchTaskViewHolder(@NonNull View view) {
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
