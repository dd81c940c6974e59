package app.concentration.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import app.model2.TodoView;

import com.evteria.todo.MyApplication;
import com.evteria.todo.R;

import androidx.core.content.ContextCompat;

import app.view.ViewInflater;

import org.joda.time.LocalDate;

import app.util.DateFormatter;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public final class TaskAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final ArrayList<Object> DEFAULT_LIST = new ArrayList<>();

    /**
     * Captured once in the constructor. Rows are compared against this date, so an adapter kept
     * past midnight still treats the earlier day as today.
     */
    public final LocalDate today;

    /**
     * The moment of construction. A today-row's date turns red when its end calendar is not after
     * this instant.
     */
    public final Calendar calendar;

    public final Context context;

    public final int textColorMain;

    /**
     * Values 1 to 6 select the list TaskClickListener reads from. Mode 4 hides the state icon on
     * today's rows, and mode 3 hides it on past rows.
     */
    public final int mode;
    /**
     * These five drawables are picked by a task's repeatCount, from 1 to 5 in order.
     */
    public final Drawable stateDrawable1;
    public final Drawable stateDrawable2;
    public final Drawable stateDrawable3;
    public final Drawable stateDrawable4;
    public final Drawable stateDrawable5;

    /**
     * The constructor stores the caller's list itself, not a copy, so later changes to that list
     * show up here.
     */
    public List<TodoView> items = new ArrayList<>();
    /**
     * Rebuilt on each bind of a level 1 to 3 row. It holds only the most recent row's drawable.
     */
    public Drawable levelDrawable;
    /**
     * TaskClickListener casts this to SelectTaskDialog.TaskActionHandler. While it is null, row
     * clicks do nothing beyond updating lastClickTime.
     */
    public TaskActionListener actionListener;
    /**
     * One timestamp for all rows, so the 500 ms click debounce in TaskClickListener applies across
     * the whole list, not per row.
     */
    public long lastClickTime = 0L;

    /**
     * Declares no methods; the real listener object is recognised by a cast in TaskClickListener.
     */
    public interface TaskActionListener {
    }

    public TaskAdapter(int mode, ArrayList list) {
        this.items = (List) list;
        this.mode = mode;
        context = MyApplication.instance.getApplicationContext();
        textColorMain = ContextCompat.getColor(context, R.color.user_fore_text_main);
        ContextCompat.getColor(context, R.color.user_fore_main);
        calendar = Calendar.getInstance();
        today = new LocalDate();
        stateDrawable1 = ContextCompat.getDrawable(context, R.drawable.task_state_1);
        stateDrawable2 = ContextCompat.getDrawable(context, R.drawable.task_state_2);
        stateDrawable3 = ContextCompat.getDrawable(context, R.drawable.task_state_3);
        stateDrawable4 = ContextCompat.getDrawable(context, R.drawable.task_state_4);
        stateDrawable5 = ContextCompat.getDrawable(context, R.drawable.task_state_5);
    }

    @Override
    public final int getItemCount() {
        return items.size();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever returns TaskViewHolder.
        TaskViewHolder hd = (TaskViewHolder) holder;
        TodoView view = items.get(position);
        hd.itemView.setTag(false);
        // TaskClickListener reads this tag back as the index into the mode's list, so it is the
        // position as of this bind.
        hd.itemLayout.setTag(position);
        hd.titleView.setText(view.title);

        hd.itemLayout.setOnClickListener(new TaskClickListener(this));

        final int level = view.level;

        // Levels other than 1 to 3 leave levelIcon untouched, so it keeps whatever the recycled
        // holder showed before.
        switch (level) {
            case 1:
                // mutate() gives this row its own drawable state, so the tint does not spread to
                // other users of the shared level_item resource.
                levelDrawable = ContextCompat.getDrawable(context, R.drawable.level_item).mutate();
                levelDrawable.setTint(ContextCompat.getColor(context, R.color.task_level_1_selected));
                hd.levelIcon.setImageDrawable(levelDrawable);
                break;
            case 2:
                levelDrawable = ContextCompat.getDrawable(context, R.drawable.level_item).mutate();
                levelDrawable.setTint(ContextCompat.getColor(context, R.color.task_level_2_selected));
                hd.levelIcon.setImageDrawable(levelDrawable);
                break;
            case 3:
                levelDrawable = ContextCompat.getDrawable(context, R.drawable.level_item).mutate();
                levelDrawable.setTint(ContextCompat.getColor(context, R.color.task_level_3_selected));
                hd.levelIcon.setImageDrawable(levelDrawable);
                break;
        }

        final LocalDate schedule = view.schedule;

        // Rows scheduled for today use the countdown or full date format plus a red or black
        // colour. Past rows use the short format and future rows the plain format, and both of
        // those use the main text colour.
        if (schedule.equals(today)) {
            // For example, with mode 2 and repeatCount 3, stateDrawable3 is shown. Counts above 5
            // leave the icon visible without setting a new image.
            if (mode != 4 && view.repeatCount > 0) {
                hd.stateIcon.setVisibility(View.VISIBLE);
                switch (view.repeatCount) {
                    case 1:
                        hd.stateIcon.setImageDrawable(stateDrawable1);
                        break;
                    case 2:
                        hd.stateIcon.setImageDrawable(stateDrawable2);
                        break;
                    case 3:
                        hd.stateIcon.setImageDrawable(stateDrawable3);
                        break;
                    case 4:
                        hd.stateIcon.setImageDrawable(stateDrawable4);
                        break;
                    case 5:
                        hd.stateIcon.setImageDrawable(stateDrawable5);
                        break;
                }
            } else {
                hd.stateIcon.setVisibility(View.GONE);
            }
            Calendar startCalendar = view.startCalendar;
            Calendar endCalendar = view.endCalendar;
            Calendar cal = MyApplication.calendar;
            // A task whose start and end both equal the shared MyApplication calendar has no date,
            // so the no-date placeholder text is shown instead of a formatted span.
            if (startCalendar.equals(cal) && endCalendar.equals(cal)) {
                hd.dateView.setText("无日期");
            } else if (MyApplication.flags.get("showTaskDateCountDown")) {
                hd.dateView.setText(DateFormatter.formatCountDown(view.startCalendar, view.endCalendar));
            } else {
                hd.dateView.setText(DateFormatter.formatDateSpan(view.remindTime, view.startCalendar, view.endCalendar));
            }
            // Black when the task has no start date, ends after the adapter's creation time, or
            // has a positive startTime; otherwise red. For example, start set, end at 09:00 today,
            // adapter built at 10:00 and startTime 0 gives red.
            hd.dateView.setTextColor( (startCalendar.equals(cal) || (endCalendar.after(this.calendar)) || view.startTime > 0) ? Color.BLACK : Color.RED);
        } else {
            if (schedule.isBefore(today)) {
                // In mode 3 the state icon is always hidden for past tasks. Other modes show it
                // for counts 1 to 5 and hide it otherwise.
                if (mode == 3) {
                    hd.stateIcon.setVisibility(View.GONE);
                } else {
                    hd.stateIcon.setVisibility(View.VISIBLE);
                    switch (view.repeatCount) {
                        case 1:
                            hd.stateIcon.setImageDrawable(stateDrawable1);
                            break;
                        case 2:
                            hd.stateIcon.setImageDrawable(stateDrawable2);
                            break;
                        case 3:
                            hd.stateIcon.setImageDrawable(stateDrawable3);
                            break;
                        case 4:
                            hd.stateIcon.setImageDrawable(stateDrawable4);
                            break;
                        case 5:
                            hd.stateIcon.setImageDrawable(stateDrawable5);
                            break;
                        default:
                            hd.stateIcon.setVisibility(View.GONE);
                            break;
                    }
                }
                Calendar startCalendar = view.startCalendar;
                Calendar endCalendar = view.endCalendar;
                Calendar cal = MyApplication.calendar;
                if (startCalendar.equals(cal) && endCalendar.equals(cal)) {
                    hd.dateView.setText("无日期");
                } else {
                    hd.dateView.setText(DateFormatter.formatDateSpanShort(view.remindTime, view.startCalendar, view.endCalendar));
                }
            } else {
                // Future tasks show the state icon only when repeatCount is at least 2.
                if (view.repeatCount > 1) {
                    hd.stateIcon.setVisibility(View.VISIBLE);
                    switch (view.repeatCount) {
                        case 1:
                            hd.stateIcon.setImageDrawable(stateDrawable1);
                            break;
                        case 2:
                            hd.stateIcon.setImageDrawable(stateDrawable2);
                            break;
                        case 3:
                            hd.stateIcon.setImageDrawable(stateDrawable3);
                            break;
                        case 4:
                            hd.stateIcon.setImageDrawable(stateDrawable4);
                            break;
                        case 5:
                            hd.stateIcon.setImageDrawable(stateDrawable5);
                            break;
                    }
                } else {
                    hd.stateIcon.setVisibility(View.GONE);
                }
                Calendar startCalendar = view.startCalendar;
                Calendar endCalendar = view.endCalendar;
                Calendar cal = MyApplication.calendar;
                if (startCalendar.equals(cal) && endCalendar.equals(cal)) {
                    hd.dateView.setText("无日期");
                } else {
                    hd.dateView.setText(DateFormatter.formatDateSpanPlain(view.remindTime, view.startCalendar, view.endCalendar));
                }
            }
            hd.dateView.setTextColor(textColorMain);
        }

        // Each icon below is shown or hidden from one field: archived controls alarmIcon, pinned
        // controls phoneIcon, a nonzero priority controls cycleIcon, and colorIndex controls
        // shareIcon.
        if (view.archived) {
            hd.alarmIcon.setVisibility(View.VISIBLE);
        } else {
            hd.alarmIcon.setVisibility(View.GONE);
        }

        if (view.pinned) {
            hd.phoneIcon.setVisibility(View.VISIBLE);
        } else {
            hd.phoneIcon.setVisibility(View.GONE);
        }

        if (view.priority == 0) {
            hd.cycleIcon.setVisibility(View.GONE);
        } else {
            hd.cycleIcon.setVisibility(View.VISIBLE);
        }

        // For example, colorIndex 2 hides shareIcon, while 3 or more shows it.
        if (view.colorIndex < 3) {
            hd.shareIcon.setVisibility(View.GONE);
        } else {
            hd.shareIcon.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int position) {
        // Each holder is built from the item_task_concentration layout, not yet attached to the
        // parent.
        final View view = ViewInflater.inflate(parent, R.layout.item_task_concentration, parent, false);
        return new TaskViewHolder(view);
    }

    /**
     * Looks up the row's child views once per holder, so binds can reuse them without repeated
     * findViewById calls.
     */
    public static final class TaskViewHolder extends RecyclerView.ViewHolder {

        public final ConstraintLayout itemLayout;
        public final TextView titleView;
        public final TextView dateView;
        public final ImageView levelIcon;
        public final ImageView alarmIcon;
        public final ImageView phoneIcon;
        public final ImageView cycleIcon;
        public final ImageView shareIcon;
        public final ImageView stateIcon;

        public TaskViewHolder(View view) {
            super(view);
            itemLayout = view.findViewById(R.id.item_task_concentration_main_cl);
            levelIcon = view.findViewById(R.id.item_task_concentration_main_iv_level);
            titleView = view.findViewById(R.id.item_task_concentration_main_tv_title);
            dateView = view.findViewById(R.id.item_task_concentration_main_tv_date);
            alarmIcon = view.findViewById(R.id.item_task_concentration_main_iv_alarm);
            phoneIcon = view.findViewById(R.id.item_task_concentration_main_iv_phone);
            cycleIcon = view.findViewById(R.id.item_task_concentration_main_iv_cycle);
            shareIcon = view.findViewById(R.id.item_task_concentration_main_iv_share);
            stateIcon = view.findViewById(R.id.item_task_concentration_main_iv_state);
        }

    }

}
