/*
 * Binds a list of DateRangeDraft records to rows showing a type icon, the start day, a
 * start-to-end time span and a duration. The two icons are loaded once from the application
 * context when the adapter is built, and every row reuses them. Each bound row stores its position
 * as the view tag and gets a RecordClickListener. That listener reads the tag and the adapter's
 * shared lastClickTime and listener fields to handle taps.
 */
package com.evteria.todo.ui.concentration;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.model2.DateRangeDraft;
import app.util.DateUtil;
import app.view.ViewInflater;
import androidx.core.content.ContextCompat;

import com.evteria.todo.MyApplication;
import com.evteria.todo.R;

import java.util.List;

public final class ConcentrationRecordAdapter extends RecyclerView.Adapter {
    public final Drawable typeOneDrawable;
    public final Drawable typeTwoDrawable;
    public final List<DateRangeDraft> records;
    /**
     * Time of the last accepted row click, shared by all rows; RecordClickListener reads and
     * updates it to drop taps that come within 500 ms.
     */
    public long lastClickTime = 0L;
    /**
     * Set from outside; while it is null, a row click passes the debounce check but then does
     * nothing.
     */
    public OnRecordClickListener listener;

    public interface OnRecordClickListener {}

    public ConcentrationRecordAdapter(List<DateRangeDraft> records) {
        this.records = records;
        Context context = MyApplication.instance.getApplicationContext();
        this.typeOneDrawable = ContextCompat.getDrawable(context, R.drawable.concentration_type1);
        this.typeTwoDrawable = ContextCompat.getDrawable(context, R.drawable.concentration_type2);
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public final int getItemCount() {
        return this.records.size();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        RecordViewHolder viewHolder = (RecordViewHolder) holder;
        DateRangeDraft record = this.records.get(position);

        // A colorIndex of exactly 1 selects the first icon; any other value selects the second.
        Drawable drawable = record.colorIndex == 1 ? this.typeOneDrawable : this.typeTwoDrawable;
        viewHolder.typeIcon.setImageDrawable(drawable);

        String day = DateUtil.CN_MONTH_DAY.format(record.startDate.getTime());
        viewHolder.dayView.setText(day);

        String time = DateUtil.HOUR_MINUTE.format(record.startDate.getTime()) +
                " - " +
                DateUtil.HOUR_MINUTE.format(record.endDate.getTime());
        viewHolder.timeView.setText(time);

        // Over an hour the duration is shown in hours with one decimal, otherwise in minutes.
        String duration;
        int repeatCount = record.repeatCount;
        // repeatCount is treated as minutes. For 90 it gives 1 h with 30 min left, fraction
        // round(5.0)=5, so "1.5h". For 119 the 59 min give round(9.83)=10, which rolls over to 2 h
        // and prints "2h". Exactly 60 stays "60m".
        if (repeatCount > 60) {
            int hours = repeatCount / 60;
            int remainingMinutes = repeatCount % 60;
            int fraction = (int) Math.round(((double) remainingMinutes / 60.0) * 10.0);
            if (fraction == 10) {
                hours++;
                fraction = 0;
            }
            if (fraction != 0) {
                duration = hours + "." + fraction + "h";
            } else {
                duration = hours + "h";
            }
        } else {
            duration = record.repeatCount + "m";
        }
        viewHolder.durationView.setText(duration);

        // RecordClickListener uses the position tag to find which record was tapped; it is
        // rewritten on every bind, so recycled views carry their current position.
        viewHolder.itemView.setTag(position);
        viewHolder.itemView.setOnClickListener(new RecordClickListener(this));
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(android.view.ViewGroup parent, int viewType) {
        View view = ViewInflater.inflate(parent, R.layout.item_concentration_record, parent, false);
        return new RecordViewHolder(view);
    }

    public static final class RecordViewHolder extends RecyclerView.ViewHolder {
        public final TextView dayView;
        public final TextView durationView;
        public final ImageView typeIcon;
        public final TextView timeView;

        public RecordViewHolder(View itemView) {
            super(itemView);
            this.typeIcon = itemView.findViewById(R.id.item_concentration_report_iv_type);
            this.dayView = itemView.findViewById(R.id.item_concentration_report_tv_day);
            this.timeView = itemView.findViewById(R.id.item_concentration_report_tv_time);
            this.durationView = itemView.findViewById(R.id.item_concentration_report_tv_duration);
        }
    }
}
