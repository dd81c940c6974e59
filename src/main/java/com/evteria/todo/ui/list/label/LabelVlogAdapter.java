/*
 * Binds vlog search results to the shared item_label_result_task layout: a fixed record icon, the
 * title, the content text, a date whose pattern depends on the year, and a nested flow list of
 * labels loaded for the record. Clicks go to LabelVlogClickListener, which reads listener and
 * lastClickTime from this adapter.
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

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

import com.library.flowlayout.SpaceItemDecoration;
import app.label.FlowAdapter;
import app.model2.VlogRecord2;
import app.repository.ScheduleStore;
import androidx.core.content.ContextCompat;
import app.util.DateUtil;
import app.util.ScreenUtil;
import app.view.ViewInflater;

public final class LabelVlogAdapter extends RecyclerView.Adapter {
    public final List<VlogRecord2> records;
    public final Context context;
    /**
     * Loaded and tinted with the gray color resource once, then the same instance is set on every
     * row.
     */
    public final Drawable recordIcon;
    /**
     * Captured at construction, so rows are compared against the year in which the adapter was
     * created.
     */
    public final int currentYear;
    public final SpaceItemDecoration decoration;
    public ScheduleStore loader;
    public LabelVlogListener listener;
    public long lastClickTime = 0;

    public LabelVlogAdapter(List<VlogRecord2> records) {
        this.records = records;
        this.context = MyApplication.instance.getApplicationContext();
        this.recordIcon = ContextCompat.getDrawable(context, R.drawable.record);
        this.recordIcon.setTint(ContextCompat.getColor(context, R.color.gray));
        this.currentYear = Calendar.getInstance().get(Calendar.YEAR);
        this.decoration = new SpaceItemDecoration(ScreenUtil.getItemSpacing(context));
    }

    @NonNull
    @Override
    public LabelVlogViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = ViewInflater.inflate(parent, R.layout.item_label_result_task, parent, false);
        return new LabelVlogViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        LabelVlogViewHolder viewHolder = (LabelVlogViewHolder) holder;
        VlogRecord2 vlogRecord = (VlogRecord2) records.get(position);

        viewHolder.levelView.setImageDrawable(recordIcon);

        String title = vlogRecord.title;
        viewHolder.titleView.setText(title);

        // Falls back to contentProto when contentTreated is null or holds only whitespace.
        String content = vlogRecord.contentTreated;
        if (content == null || content.trim().length() == 0) {
            content = vlogRecord.contentProto;
        }
        content = content.replace("<n>", " ");
        content = content.replaceAll(MyApplication.regexps.get("content_att_regexp"), " ");
        viewHolder.detailView.setText(content);

        int year = vlogRecord.calendar.get(Calendar.YEAR);
        SimpleDateFormat dateFormat;
        // Records from the current year use the month-day pattern; records from any other year get
        // the full date.
        if (year == currentYear) {
            dateFormat = DateUtil.CN_MONTH_DAY;
        } else {
            dateFormat = DateUtil.CN_DATE;
        }
        String dateText = dateFormat.format(vlogRecord.calendar.getTime());
        viewHolder.dateView.setText(dateText);
        // dateView is the layout's task-date view, shown here while the record-date view is
        // hidden.
        viewHolder.dateView.setVisibility(View.VISIBLE);
        viewHolder.recordDateView.setVisibility(View.GONE);

        FlowLayoutManager layoutManager = new FlowLayoutManager();
        RecyclerView labelListView = viewHolder.labelList;
        // Added only once per recycled nested list, so the spacing does not stack.
        if (labelListView.getItemDecorationCount() == 0) {
            labelListView.addItemDecoration(this.decoration);
        }
        labelListView.setLayoutManager(layoutManager);
        if (this.loader == null) {
            this.loader = new ScheduleStore(context);
        }
        // The record's labels, keyed by rowId, with 3 as the last argument.
        List labels = loader.loadEntries(vlogRecord.rowId, MyApplication.userId, 3);
        FlowAdapter labelsAdapter = new FlowAdapter(labels);
        labelListView.setAdapter(labelsAdapter);

        viewHolder.itemView.setTag(position);
        viewHolder.itemView.setOnClickListener(new LabelVlogClickListener(this));
    }

    @Override
    public int getItemCount() {
        return this.records.size();
    }

    /**
     * Empty; the click listener casts whatever is set here to LabelSearchResultThirdListener.
     */
    public interface LabelVlogListener {}

    public static final class LabelVlogViewHolder extends RecyclerView.ViewHolder {
        public final ImageView levelView;
        public final TextView titleView;
        public final TextView detailView;
        public final TextView dateView;
        public final TextView recordDateView;
        public final RecyclerView labelList;

        public LabelVlogViewHolder(@NonNull View view) {
            super(view);
            this.levelView = view.findViewById(R.id.item_label_result_task_iv_level);
            this.titleView = view.findViewById(R.id.item_label_result_task_tv_title);
            this.detailView = view.findViewById(R.id.item_label_result_task_tv_detail);
            this.dateView = view.findViewById(R.id.item_label_result_task_tv_date_task);
            this.recordDateView = view.findViewById(R.id.item_label_result_task_tv_date_record);
            this.labelList = view.findViewById(R.id.item_label_result_task_rv_label);
        }
    }
}
