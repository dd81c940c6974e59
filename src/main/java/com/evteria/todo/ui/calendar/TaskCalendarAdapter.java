package com.evteria.todo.ui.calendar;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.evteria.todo.MyApplication;
import com.evteria.todo.R;

import app.view.ViewInflater;
import androidx.core.content.ContextCompat;

import app.util.DateFormatter;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import app.model2.TodoView;

import org.joda.time.LocalDate;

/**
 * 日历任务列表Adapter，侧滑菜单：分享&删除&延期
 */
public final class TaskCalendarAdapter extends RecyclerView.Adapter
{
    /**
     * Bind mode: 4 hides the state icon for items scheduled on selectedDate, and 3 hides it for
     * items scheduled before selectedDate.
     */
    public final int             mode;
    public final int             textColor;
    public final Context         context;
    /**
     * Captured once in the constructor and used only for the red overdue check in binding, so it
     * is not refreshed while the adapter lives.
     */
    public final Calendar        today;
    /**
     * A Joda LocalDate built with no arguments is the current local date, so this is the day the
     * adapter was created, not a date chosen by the user.
     */
    public final LocalDate          selectedDate;
    /**
     * Preloaded icons picked by repeatCount; only the counts 1 to 6 and 9 have a case in the
     * switches below.
     */
    public final Drawable        stateDrawable1,stateDrawable2,stateDrawable3,stateDrawable4,stateDrawable5,stateDrawable6,stateDrawable9;

    /**
     * Replaced on each bind of a level 1 to 3 item with a mutated copy, so tinting it does not
     * change the shared constant state of other rows using the same drawable.
     */
    public          Drawable                    levelDrawable;
    /**
     * Static, so it outlives any one adapter and is shared by all of them; closeAllSlides walks
     * this list.
     */
    public static final ArrayList<SlideItem_CalendarItem> slideItems = new ArrayList<>();

    public  List<TodoView>         items                = new ArrayList<>();
    public  OnSlideActionListener listener;
    public  long                    downTime             = 0;
    public  long                    upTime               = 0;
    public  long             lastTime             = 0;

    // 释放所有打开的侧滑View
    public static void closeAllSlides()
    {
        // Closes every slide currently held in the shared list, whichever adapter or row it
        // belongs to.
        for (SlideItem_CalendarItem item : slideItems) {
            item.close();
        }
    }
    /**构造函数*/
    public TaskCalendarAdapter(int mode,List items)
    {
        // The caller's list is kept by reference, so later changes to it are what getItemCount and
        // binding see.
        this.items = items;
        this.mode  = mode;

        // Resources are read through the application context held by MyApplication.instance, which
        // must already be set when the adapter is built.
        this.context   = MyApplication.instance.getApplicationContext();
        textColor      = ContextCompat.getColor(context,R.color.user_fore_text_main);
        int foreColor  = ContextCompat.getColor(context,R.color.user_fore_main);
        today          = Calendar.getInstance();
        selectedDate   = new LocalDate();

        stateDrawable1 = ContextCompat.getDrawable(context,R.drawable.task_state_1);
        stateDrawable2 = ContextCompat.getDrawable(context,R.drawable.task_state_2);
        stateDrawable3 = ContextCompat.getDrawable(context,R.drawable.task_state_3);
        stateDrawable4 = ContextCompat.getDrawable(context,R.drawable.task_state_4);
        stateDrawable5 = ContextCompat.getDrawable(context,R.drawable.task_state_5);
        stateDrawable6 = ContextCompat.getDrawable(context,R.drawable.task_state_6);
        stateDrawable9 = ContextCompat.getDrawable(context,R.drawable.task_state_9);
    }

    /**ViewHolder*/
    public final static class TaskViewHolder extends RecyclerView.ViewHolder
    {
        public final SlideItem_CalendarItem slideItem;
        public final ConstraintLayout mainLayout;
        public final ImageView        levelIcon;
        public final TextView         titleText;
        public final TextView         dateText;
        public final ImageView        alarmIcon;
        public final ImageView        phoneIcon;
        public final ImageView        cycleIcon;
        public final ImageView        shareIcon;
        public final ImageView        stateIcon;

        public final ConstraintLayout endLayout;
        public final LinearLayout    shareMenu;
        public final LinearLayout    deleteMenu;
        public final LinearLayout    delayMenu;
        public TaskViewHolder(View itemView)
        {
            // Every lookup below expects the row to be inflated from item_task_calendar, as
            // onCreateViewHolder does.
            super(itemView);
            // 侧滑
            slideItem = itemView.findViewById(R.id.item_task_calendar_slide);
            // 主界面
            mainLayout = (ConstraintLayout)itemView.findViewById(R.id.item_task_calendar_main_cl);
            levelIcon  = (ImageView)itemView.findViewById(R.id.item_task_calendar_main_iv_level);
            titleText  = (TextView)itemView.findViewById(R.id.item_task_calendar_main_tv_title);
            dateText   = (TextView)itemView.findViewById(R.id.item_task_calendar_main_tv_date);
            alarmIcon  = (ImageView)itemView.findViewById(R.id.item_task_calendar_main_iv_alarm);
            phoneIcon  = (ImageView)itemView.findViewById(R.id.item_task_calendar_main_iv_phone);
            cycleIcon  = (ImageView)itemView.findViewById(R.id.item_task_calendar_main_iv_cycle);
            shareIcon  = (ImageView)itemView.findViewById(R.id.item_task_calendar_main_iv_share);
            stateIcon  = (ImageView)itemView.findViewById(R.id.item_task_calendar_main_iv_state);

            // 主界面末端区域
            endLayout  = (ConstraintLayout)itemView.findViewById(R.id.item_task_calendar_main_cl_end);

            shareMenu = (LinearLayout) itemView.findViewById(R.id.item_task_calendar_menu_layout_share);
            deleteMenu = (LinearLayout) itemView.findViewById(R.id.item_task_calendar_menu_layout_del);
            delayMenu  = (LinearLayout) itemView.findViewById(R.id.item_task_calendar_menu_layout_delay);

            ImageView delayBtn = (ImageView) itemView.findViewById(R.id.item_task_calendar_menu_btn_delay);
        }
    }

    /**返回列表长度*/
    @Override
    public final int getItemCount()
    {
        // Counts the caller's list directly, so it must be non-null.
        return items.size();
    }

    /**
     * Fills one row from items[position]: tags, title, level icon, date text and colour, state
     * icon, flag icons, menu listeners, and finally resets the slide.
     */
    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder,final int position) {

        // The cast holds because onCreateViewHolder only ever creates TaskViewHolder.
        final TaskViewHolder viewHolder = (TaskViewHolder) holder;

        final TodoView item = items.get(position);

        // 刷新时,初始化itemView及各区域的tag
        View v = viewHolder.itemView;
        // The row's own tag is reset to Boolean false on every bind, so a recycled row does not
        // carry the value from its last item.
        v.setTag(false);

        // The position at bind time goes into each clickable area's tag; it is only current until
        // the list changes and the row is bound again.
        viewHolder
                .mainLayout
                .setTag(position);

        viewHolder
                .endLayout
                .setTag(position);

        viewHolder
                .shareMenu
                .setTag(position);

        viewHolder
                .deleteMenu
                .setTag(position);

        viewHolder
                .delayMenu
                .setTag(position);

        String title = item.title;
        viewHolder.titleText.setText(title);

        // Fresh listener objects are made on every bind, each holding this adapter so it can reach
        // items and listener.
        viewHolder.mainLayout.setOnClickListener(new FirstActionClickListener(this));
        viewHolder.endLayout.setOnClickListener(new SecondActionClickListener(this));

        // 等级
        switch (item.level) {
            // Level 1, 2 and 3 each tint a fresh copy of level_item with their own colour; other
            // levels set no image here.
            case 1:
                levelDrawable = ContextCompat.getDrawable(context, R.drawable.level_item).mutate();
                this.levelDrawable.setTint(ContextCompat.getColor(context, R.color.task_level_1_selected));
                viewHolder.levelIcon.setImageDrawable(this.levelDrawable);
                break;
            case 2:
                levelDrawable = ContextCompat.getDrawable(context, R.drawable.level_item).mutate();
                this.levelDrawable.setTint(ContextCompat.getColor(context, R.color.task_level_2_selected));
                viewHolder.levelIcon.setImageDrawable(this.levelDrawable);
                break;
            case 3:
                levelDrawable = ContextCompat.getDrawable(context, R.drawable.level_item).mutate();
                this.levelDrawable.setTint(ContextCompat.getColor(context, R.color.task_level_3_selected));
                viewHolder.levelIcon.setImageDrawable(this.levelDrawable);
                break;
        }

        // 日期范围
        if(item.schedule.equals(selectedDate)) {
            // Mode 4 hides the state icon for these items even when repeatCount is positive.
            if(mode != 4){
                // 已选中日期
                if(item.repeatCount > 0) {
                    viewHolder.stateIcon.setVisibility(View.VISIBLE);
                    switch (item.repeatCount) {
                        case 1:
                            viewHolder.stateIcon.setImageDrawable(stateDrawable1);
                            break;
                        case 2:
                            viewHolder.stateIcon.setImageDrawable(stateDrawable2);
                            break;
                        case 3:
                            viewHolder.stateIcon.setImageDrawable(stateDrawable3);
                            break;
                        case 4:
                            viewHolder.stateIcon.setImageDrawable(stateDrawable4);
                            break;
                        case 5:
                            viewHolder.stateIcon.setImageDrawable(stateDrawable5);
                            break;
                        case 6:
                            viewHolder.stateIcon.setImageDrawable(stateDrawable6);
                            break;
                        case 9:
                            viewHolder.stateIcon.setImageDrawable(stateDrawable9);
                            break;
                    }
                }
                else {
                    viewHolder.stateIcon.setVisibility(View.GONE);
                }
            }
            else{
                viewHolder.stateIcon.setVisibility(View.GONE);
            }

            String date;
            // MyApplication.calendar serves as the empty date: when both start and end equal it,
            // the row shows 无日期 instead of a formatted span.
            Calendar calendarEmpty = MyApplication.calendar;
            if(item.startCalendar.equals(calendarEmpty) && item.endCalendar.equals(calendarEmpty)) {
                date="无日期";
            }
            else {
                // The flag is unboxed from the map, so showTaskDateCountDown must be present as a
                // Boolean or this throws; true shows a countdown, false the date span with remind
                // time.
                if((Boolean) MyApplication.flags.get("showTaskDateCountDown")) {
                    date = DateFormatter.formatCountDown(item.startCalendar, item.endCalendar);
                }
                else{
                    date = DateFormatter.formatDateSpan(item.remindTime, item.startCalendar, item.endCalendar);
                }
            }

            viewHolder.dateText.setText(date);
            // Red only when a start is set, the end is not after today and startTime is at most 0;
            // e.g. an end of yesterday with startTime 0 is red, and any item with startTime 1
            // stays black.
            viewHolder.dateText.setTextColor(!item.startCalendar.equals(calendarEmpty) && !item.endCalendar.after(today) && item.startTime <= 0 ? Color.RED  : Color.BLACK);
        }
        else{
            // 未选中状态
            String date;
            Calendar calendarEmpty = MyApplication.calendar;

            // 已选中日期
            if(item.schedule.isBefore(selectedDate)) {
                if(mode != 3){
                    viewHolder.stateIcon.setVisibility(View.VISIBLE);
                    switch(item.repeatCount) {
                        case 1:
                            viewHolder.stateIcon.setImageDrawable(stateDrawable1);
                            break;
                        case 2:
                            viewHolder.stateIcon.setImageDrawable(stateDrawable2);
                            break;
                        case 3:
                            viewHolder.stateIcon.setImageDrawable(stateDrawable3);
                            break;
                        case 4:
                            viewHolder.stateIcon.setImageDrawable(stateDrawable4);
                            break;
                        case 5:
                            viewHolder.stateIcon.setImageDrawable(stateDrawable5);
                            break;
                        case 6:
                            viewHolder.stateIcon.setImageDrawable(stateDrawable6);
                            break;
                        case 9:
                            viewHolder.stateIcon.setImageDrawable(stateDrawable9);
                            break;
                    }
                }
                else{
                    viewHolder.stateIcon.setVisibility(View.GONE);
                }

                if(item.startCalendar.equals(calendarEmpty) && item.endCalendar.equals(calendarEmpty)) {
                    date = "无日期";
                }
                else{
                    // Short span format, used only for items scheduled before selectedDate.
                    date = DateFormatter.formatDateSpanShort(item.remindTime, item.startCalendar, item.endCalendar);
                }
            }
            else{
                // Items after selectedDate show the icon only for counts above 1, e.g. 2 shows
                // stateDrawable2 while 1 hides it.
                if (item.repeatCount > 1) {
                    viewHolder.stateIcon.setVisibility(View.VISIBLE);
                    switch(item.repeatCount) {
                        case 1:
                            viewHolder.stateIcon.setImageDrawable(stateDrawable1);
                            break;
                        case 2:
                            viewHolder.stateIcon.setImageDrawable(stateDrawable2);
                            break;
                        case 3:
                            viewHolder.stateIcon.setImageDrawable(stateDrawable3);
                            break;
                        case 4:
                            viewHolder.stateIcon.setImageDrawable(stateDrawable4);
                            break;
                        case 5:
                            viewHolder.stateIcon.setImageDrawable(stateDrawable5);
                            break;
                        case 6:
                            viewHolder.stateIcon.setImageDrawable(stateDrawable6);
                            break;
                        case 9:
                            viewHolder.stateIcon.setImageDrawable(stateDrawable9);
                            break;
                    }
                } else {
                    viewHolder.stateIcon.setVisibility(View.GONE);
                }
                if(item.startCalendar.equals(calendarEmpty) && item.endCalendar.equals(calendarEmpty)) {
                    date="无日期";
                }
                else {
                    // Plain span format, used only for items scheduled after selectedDate.
                    date = DateFormatter.formatDateSpanPlain(item.remindTime, item.startCalendar, item.endCalendar);
                }
            }

            viewHolder.dateText.setText(date);
            // Rows off selectedDate always use the theme text colour; only the selected-date
            // branch can turn red.
            viewHolder.dateText.setTextColor(textColor);
        }

        // 提醒
        if (item.archived) {
            viewHolder.alarmIcon.setVisibility(View.VISIBLE);
        }
        else {
            viewHolder.alarmIcon.setVisibility(View.GONE);
        }

        // 电话
        if(item.pinned == true) {
            // The pinned flag alone decides whether the phone icon shows.
            viewHolder.phoneIcon.setVisibility(View.VISIBLE);
        }
        else {
            viewHolder.phoneIcon.setVisibility(View.GONE);
        }

        // 循环
        if(item.priority == 0) {
            viewHolder.cycleIcon.setVisibility(View.GONE);
        }
        else {
            viewHolder.cycleIcon.setVisibility(View.VISIBLE);
        }

        // 分享
        if(item.colorIndex < 3) {
            viewHolder.shareIcon.setVisibility(View.GONE);
        }
        else {
            viewHolder.shareIcon.setVisibility(View.VISIBLE);
        }

        // The three menu areas get their listeners here, each reading its position from the tag
        // set above.
        viewHolder.shareMenu.setOnClickListener(new ThirdActionClickListener(this));

        viewHolder.deleteMenu.setOnClickListener(new FourthActionClickListener(this));

        viewHolder.delayMenu.setOnClickListener(new FifthActionClickListener(this));

        // 重置侧滑状态并监听拖动
        viewHolder
                .slideItem
                .close();

        // A new drag listener holding this adapter is attached on every bind.
        viewHolder
                .slideItem
                .setOnDragStateChangeListener(new CalendarDragStateListener(this));
    }

    /**创建ViewHolder*/
    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,int viewType)
    {
        // Inflated unattached to the parent, as RecyclerView requires; the holder then resolves
        // its views from this layout.
        return new TaskViewHolder(ViewInflater.inflate(parent,R.layout.item_task_calendar,parent,false));
    }

    /**
     * 自定义滑动事件监听
     */
    public interface OnSlideActionListener
    {
        public void onShare(int position,int index);

        public void onDelete(int position,int order);

        public void onDelay(int position,int order);

        public void onStateChange(int position,int state);
    }
}
