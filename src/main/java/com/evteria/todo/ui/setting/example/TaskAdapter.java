/*
 * Binds template tasks into rows with a check icon, a level mark, a title, date text and alarm,
 * phone and repeat indicators. Each bind tags the check icon and the row with the position and
 * attaches a CheckClickListener and a TaskOpenClickListener. Those listeners reach the hosting
 * ExampleListAct only through listener, which the activity sets to an ExampleListActBridge. The
 * list passed to the constructor is held by reference, so the owner changes it in place and then
 * calls notifyDataSetChanged.
 */
package com.evteria.todo.ui.setting.example;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evteria.todo.MyApplication;
import com.evteria.todo.R;
import androidx.core.content.ContextCompat;
import app.util.DateFormatter;
import app.view.ViewInflater;
import app.model2.ExampleTask;

import java.util.ArrayList;
import java.util.List;

public final class TaskAdapter extends RecyclerView.Adapter {
    /**
     * The constructor argument replaces this initial empty list.
     */
    public List<ExampleTask> tasks = new ArrayList<>();
    public ExampleGroupListener listener;
    /**
     * Time in milliseconds of the last accepted row tap. TaskOpenClickListener uses it for its 500
     * ms guard, while check taps are not limited.
     */
    public long lastClickTime = 0;
    public final Context context;
    public final Drawable uncheckedDrawable;
    public final Drawable checkedDrawable;
    public Drawable levelDrawable;

    public TaskAdapter(List<ExampleTask> tasks) {
        this.tasks = tasks;
        // Drawables and colours are resolved against the application context, not the activity.
        this.context = MyApplication.instance.getApplicationContext();
        // Loaded once and shared by every row; rows only pass them to setImageDrawable and never
        // alter them.
        this.uncheckedDrawable = ContextCompat.getDrawable(context, R.drawable.road_unchecked);
        this.checkedDrawable = ContextCompat.getDrawable(context, R.drawable.road_checked);
    }

    @Override
    public final int getItemCount() {
        return tasks.size();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        TaskViewHolder viewHolder = (TaskViewHolder) holder;
        ExampleTask task = tasks.get( position );
        Drawable checkDrawable = task.checked ? checkedDrawable : uncheckedDrawable;

        viewHolder.checkView.setImageDrawable(checkDrawable);


        // set imageViews according to the ExampleTasks data
        switch (task.level) {
            case 1:
                // mutate gives this row its own drawable state, so the tint does not spread to
                // other drawables loaded from the same resource. Levels 1 to 3 each get their own
                // colour.
                levelDrawable = ContextCompat.getDrawable(context, R.drawable.level_item).mutate();
                levelDrawable.setTint(ContextCompat.getColor(context, R.color.task_level_1_selected));
                viewHolder.levelView.setImageDrawable(levelDrawable);
                break;
            case 2:
                levelDrawable = ContextCompat.getDrawable(context, R.drawable.level_item).mutate();
                levelDrawable.setTint(ContextCompat.getColor(context, R.color.task_level_2_selected));
                viewHolder.levelView.setImageDrawable(levelDrawable);
                break;
            case 3:
                levelDrawable = ContextCompat.getDrawable(context, R.drawable.level_item).mutate();
                levelDrawable.setTint(ContextCompat.getColor(context, R.color.task_level_3_selected));
                viewHolder.levelView.setImageDrawable(levelDrawable);
                break;
            default:
                break;
        }

        viewHolder.titleView.setText(task.title);

        String dateDisPlay;

        // The showTaskDateCountDown flag chooses between a countdown from start to end and a
        // formatted range that also depends on timeType.
        if (MyApplication.flags.get("showTaskDateCountDown").booleanValue()) {
            dateDisPlay = DateFormatter.formatCountDown(task.startDateParsed, task.endDateParsed);
        } else {
            dateDisPlay = DateFormatter.formatRange(task.timeType, task.startDateParsed, task.endDateParsed);
        }
        viewHolder.dateView.setText(dateDisPlay);

        if ( task.swAlarm ){
            viewHolder.alarmView.setVisibility(View.VISIBLE);
        } else {
            viewHolder.alarmView.setVisibility(View.GONE);
        }

        if ( task.swPhone ){
            viewHolder.phoneView.setVisibility(View.VISIBLE);
        } else {
            viewHolder.phoneView.setVisibility(View.GONE);
        }

        // Any non-zero repeatRule counts as repeating and shows the cycle icon.
        if ( task.repeatRule != 0 ){
            viewHolder.cycleView.setVisibility(View.VISIBLE);
        } else {
            viewHolder.cycleView.setVisibility(View.GONE);
        }

        // The click listeners read these position tags back. notifyDataSetChanged rebinds the
        // rows, so the tags follow list changes.
        viewHolder.checkView.setTag(position);
        viewHolder.itemView.setTag(position);
        // New listeners are created on each bind, and each holds only this adapter.
        viewHolder.checkView.setOnClickListener(new CheckClickListener(this));
        viewHolder.itemView.setOnClickListener(new TaskOpenClickListener(this));
    }

    @NonNull
    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, final int viewType) {
        View view = ViewInflater.inflate(parent, R.layout.item_task_example, parent, false);
        return new TaskViewHolder(view);
    }

    public interface ExampleGroupListener {
    }

    public static final class TaskViewHolder extends RecyclerView.ViewHolder {
        public final ImageView checkView;
        public final ImageView levelView;
        public final TextView titleView;
        public final TextView dateView;
        public final ImageView alarmView;
        public final ImageView phoneView;
        public final ImageView cycleView;

        public TaskViewHolder( View view ) {
            super( view );
            this.checkView = (ImageView)view.findViewById( R.id.item_task_example_iv_check );
            this.levelView = (ImageView)view.findViewById( R.id.item_task_example_iv_level );
            this.titleView = (TextView)view.findViewById( R.id.item_task_example_tv_title );
            this.dateView = (TextView)view.findViewById( R.id.item_task_example_tv_date );
            this.alarmView = (ImageView) view.findViewById( R.id.item_task_example_iv_alarm );
            this.phoneView = (ImageView) view.findViewById( R.id.item_task_example_iv_phone );
            this.cycleView = (ImageView) view.findViewById( R.id.item_task_example_iv_cycle );
        }
    }
}
