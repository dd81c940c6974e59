package com.evteria.todo.ui.list;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.evteria.todo.MyApplication;
import com.evteria.todo.R;

import app.util.DateFormatter;
import app.view.ViewInflater;
import app.model2.TodoSchedule;
import app.util.LogUtil;
import app.util.ScreenUtil;
import app.util.SharedPreUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

final public class TaskFoldAdapter extends RecyclerView.Adapter<TaskFoldAdapter.TaskFoldViewHolder> {
    public final Context context;
    public final Calendar today;
    public final int backgroundColor;
    public final int cornerRadius;
    public final GradientDrawable singleBackground;
    public final GradientDrawable topBackground;
    public GradientDrawable bottomBackground;
    public GradientDrawable plainBackground;
    public final int baseIndent, levelIndent;
    public final int itemPadding, bottomPadding, titleMarginLeft, groupSpacing;
    public final float smallTextSize, textSize;

    /**
     * Raw list of every row, including children later removed from schedules. It is filled once in
     * the constructor, and expandItem searches it for the children to re-insert.
     */
    public final ArrayList allItems = new ArrayList();
    /**
     * The displayed list: getItemCount and onBindViewHolder read it, and the fold methods add and
     * remove rows from it.
     */
    public List<TodoSchedule> schedules = new ArrayList<TodoSchedule>();

    public TaskFoldAdapter(List<TodoSchedule> taskItems) {
        allItems.clear();
        // addAll happens before collapsing, so allItems still contains the children of folders
        // that start collapsed.
        allItems.addAll(taskItems);
        this.schedules = taskItems;
        // This mutates the caller's list, removing the children of every folder saved as folded.
        // It uses only SharedPreUtil, so it can run before context and the sizes are set.
        collapseOpenedItems(taskItems);
        context = MyApplication.instance.getApplicationContext();
        baseIndent = ScreenUtil.dpToPx(context, 10.0F);
        levelIndent = ScreenUtil.dpToPx(context, 10.0F);
        titleMarginLeft = ScreenUtil.dpToPx(context, 3.0F);
        groupSpacing = ScreenUtil.dpToPx(context, 5.0F);
        backgroundColor = ContextCompat.getColor(context, R.color.user_back_minor);
        cornerRadius = ScreenUtil.dpToPx(context, 15.0F);
        itemPadding = ScreenUtil.dpToPx(context, 4.0F);
        ScreenUtil.dpToPx(context, 6.0F);
        bottomPadding = ScreenUtil.dpToPx(context, 8.0F);

        // Unit 2 is TypedValue.COMPLEX_UNIT_SP, so these sizes follow the user's font scale.
        smallTextSize = TypedValue.applyDimension(2, 4.0F, context.getResources().getDisplayMetrics());
        textSize = TypedValue.applyDimension(2, 5.0F, context.getResources().getDisplayMetrics());
        TypedValue.applyDimension(2, 6.0F, context.getResources().getDisplayMetrics());
        TypedValue.applyDimension(2, 7.0F, context.getResources().getDisplayMetrics());

        // Shape 0 is GradientDrawable.RECTANGLE. This drawable rounds all four corners and is used
        // for a row that stands alone.
        singleBackground = new GradientDrawable();
        singleBackground.setShape(0);
        singleBackground.setCornerRadius(cornerRadius);
        singleBackground.setColor(backgroundColor);
        topBackground = new GradientDrawable();
        topBackground.setShape(0);
        // The radii run in pairs: top-left, top-right, bottom-right, bottom-left. Only the first
        // four values are nonzero, so only the top corners are rounded, for the first row of a
        // group.
        topBackground.setCornerRadii(new float[]{cornerRadius, cornerRadius, cornerRadius, cornerRadius, 0, 0, 0, 0});
        topBackground.setColor(backgroundColor);
        // Captured once at construction. Date colouring in onBindViewHolder compares against this
        // moment, not the time of each bind.
        today = Calendar.getInstance();
        Calendar todayMorn = Calendar.getInstance();
        todayMorn.set(Calendar.HOUR_OF_DAY, 0);
        todayMorn.set(Calendar.MINUTE, 0);
        todayMorn.set(Calendar.SECOND, 0);
        todayMorn.set(Calendar.MILLISECOND, 0);
    }

    /**
     * Shared field that each bind overwrites with the icon it sets. Its value only matters within
     * a single bind.
     */
    public Drawable levelDrawable;
    public FoldListener listener;
    public long lastClickTime = 0L;
    public long lastDragTime = 0L;

    public interface FoldListener {
        void onItemClick(int position);

        void onItemFold(int position);
    }

    @Override
    public final int getItemCount() {
        return schedules.size();
    }

    @Override
    public final void onBindViewHolder(final TaskFoldViewHolder holder, int position) {
        final TodoSchedule schedule = schedules.get(position);
        // len is the last valid index, so len == 0 means the list holds exactly one row.
        int len = schedules.size() - 1;

        TodoSchedule forSche, nextSche;
        // forSche and nextSche are null at the list's edges. The corner choice below treats a
        // missing neighbour like the end of a group.
        if ((position - 1) >= 0) forSche = schedules.get(position - 1);
        else forSche = null;

        if ((position + 1) <= len) nextSche = schedules.get(position + 1);
        else nextSche = null;

        ConstraintLayout backGround = holder.mainBackground;
        ConstraintLayout layClick = holder.mainClickArea;
        // The corners and spacing depend on where the item sits inside its group
        ViewGroup.MarginLayoutParams lpMain;
        // Worked example with orders [0,1,1,0]. Row 0 has a deeper next row, so it gets top
        // corners. Row 1 is followed by another order-1 row, so it is plain. Row 2 is followed by
        // order 0, so it gets bottom corners. Row 3 has no next row, so it is single.
        if (len == 0 || (schedule.order == 0 && (nextSche == null || nextSche.order == 0))) {
            backGround.setBackground(singleBackground);
            lpMain = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            lpMain.setMargins(0, groupSpacing, 0, groupSpacing);
            layClick.setPadding(0, itemPadding, 0, itemPadding);
        } else if (nextSche != null && nextSche.order > 0 && schedule.order == 0) {
            backGround.setBackground(topBackground);
            lpMain = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            lpMain.setMargins(0, groupSpacing, 0, 0);
            layClick.setPadding(0, itemPadding, 0, itemPadding);
        } else if (forSche != null && schedule.order > 0 && (nextSche == null || nextSche.order == 0)) {
            // The bottom and plain drawables are rebuilt on every bind and stored in fields, so
            // these fields always hold the drawable from the latest bind of that kind.
            bottomBackground = new GradientDrawable();
            bottomBackground.setShape(0);
            bottomBackground.setCornerRadii(new float[]{0.0f, 0.0f, 0.0f, 0.0f, cornerRadius, cornerRadius, cornerRadius, cornerRadius});
            bottomBackground.setColor(backgroundColor);
            backGround.setBackground(bottomBackground);
            lpMain = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            lpMain.setMargins(0, 0, 0, groupSpacing);
            layClick.setPadding(0, itemPadding, 0, bottomPadding);
        } else {
            plainBackground = new GradientDrawable();
            plainBackground.setShape(0);
            plainBackground.setColor(backgroundColor);
            backGround.setBackground(plainBackground);
            lpMain = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            lpMain.setMargins(0, 0, 0, 0);
            layClick.setPadding(0, itemPadding, 0, itemPadding);
        }

        // New layout params are assigned on every bind, so margins left on a recycled view from
        // another position are replaced.
        holder.itemView.setLayoutParams(lpMain);

        // Indent grows with depth. For example, order 2 gives 10dp + 2 × 10dp = 30dp, converted to
        // pixels.
        int indentPadding = baseIndent + schedule.order * levelIndent;
        ImageView levelImageView = holder.levelIcon;
        TextView titleTextView = holder.titleText;

        ConstraintLayout.LayoutParams paramsLevel = (ConstraintLayout.LayoutParams) levelImageView.getLayoutParams();
        ConstraintLayout.LayoutParams paramsTitle = (ConstraintLayout.LayoutParams) titleTextView.getLayoutParams();

        paramsLevel.leftMargin = indentPadding;
        levelImageView.setLayoutParams(paramsLevel);

        paramsTitle.leftMargin = titleMarginLeft;
        titleTextView.setLayoutParams(paramsTitle);

        holder.itemView.setTag(Boolean.FALSE);
        // The row's position is stored as a tag on both click areas, for the listeners attached
        // below.
        holder.mainClickArea.setTag(position);
        holder.endLayout.setTag(position);

        String title = schedule.title;
        titleTextView.setText(title);
        boolean isSchedule = schedule.deleted;
        boolean isFolderForSchedule = schedule.hidden;

        // A folder whose deleted flag is set and whose progress is 0 is forced to expanded during
        // bind, and that state is written to SharedPreUtil.
        if (isFolderForSchedule && isSchedule && schedule.progress == 0) {
            schedule.selected = true;
            SharedPreUtil.setTaskListFold(schedule.startTime, true);
        }

        ImageView imgDelay = holder.delayButton;
        ImageView imgArrow = holder.arrowIcon;
        ImageView imgShare = holder.shareIcon;
        ImageView imgCycle = holder.cycleIcon;
        ImageView imgPhone = holder.phoneIcon;
        ImageView imgAlarm = holder.alarmIcon;
        Context contextAdapter = context;

        LinearLayout delLayout = holder.deleteMenu;
        LinearLayout delayLayout = holder.delayMenu;
        LinearLayout moveLayout = holder.moveMenu;

        TextView textDate = holder.dateText;
        TextView textCount = holder.countText;

        if (isFolderForSchedule) {
            levelImageView.setVisibility(View.VISIBLE);
            textDate.setVisibility(View.GONE);
            imgAlarm.setVisibility(View.GONE);
            imgPhone.setVisibility(View.GONE);
            imgCycle.setVisibility(View.GONE);
            imgShare.setVisibility(View.GONE);
            levelDrawable = ContextCompat.getDrawable(contextAdapter, R.drawable.arrow2);
            levelImageView.setImageDrawable(levelDrawable);
            // The arrow turns 90 degrees only for an expanded folder. A folder with deleted set
            // and progress 0 stays at 0 degrees, even though it was just marked selected.
            levelImageView.setRotation((!isSchedule || schedule.progress != 0) && schedule.selected ? 90.0f : 0.0f);
            // Shared folders show no done/total counter
            if (title.startsWith("\u6765\u81ea") && title.endsWith("\u7684\u5206\u4eab")) {
                textCount.setVisibility(View.GONE);
                textCount.setText("");
            } else {
                textCount.setVisibility(View.VISIBLE);
                // Shows completed versus total, for example "2/5" when done is 2 and progress is
                // 5.
                textCount.setText(schedule.done + "/" + schedule.progress);
                textCount.setTextSize(smallTextSize);
            }
            imgArrow.setVisibility(View.GONE);
            // A click on the main area of a folder goes to a listener built with the schedule
            // itself. The end area's listener is cleared, so a reused task row's handler does not
            // stay attached.
            holder.mainClickArea.setOnClickListener(new GroupFoldClickListener(this, schedule));
            holder.endLayout.setOnClickListener(null);

            moveLayout.setVisibility(View.VISIBLE);
            delLayout.setVisibility(View.VISIBLE);
            delayLayout.setVisibility(View.VISIBLE);
            imgDelay.setImageResource(R.drawable.edit);
            titleTextView.setTextColor(ContextCompat.getColor(contextAdapter, R.color.user_fore_text_main));
            // Folder titles use the smaller text size; task rows use textSize below.
            titleTextView.setTextSize(smallTextSize);
        } else {
            levelImageView.setVisibility(View.VISIBLE);
            textDate.setVisibility(View.VISIBLE);

            textCount.setVisibility(View.GONE);
            imgArrow.setVisibility(View.GONE);

            // Every icon is set both ways on each bind because views are recycled and would
            // otherwise keep the last row's state.
            if (schedule.pinned) imgAlarm.setVisibility(View.VISIBLE);
            else imgAlarm.setVisibility(View.GONE);
            if (schedule.archived) imgPhone.setVisibility(View.VISIBLE);
            else imgPhone.setVisibility(View.GONE);
            if (schedule.repeatCount == 0) imgCycle.setVisibility(View.GONE);
            else imgCycle.setVisibility(View.VISIBLE);
            if (schedule.template) imgShare.setVisibility(View.GONE);
            else imgShare.setVisibility(View.VISIBLE);

            moveLayout.setVisibility(View.VISIBLE);
            delLayout.setVisibility(View.VISIBLE);
            delayLayout.setVisibility(View.VISIBLE);
            imgDelay.setImageResource(R.drawable.calendar);
            titleTextView.setTextColor(ContextCompat.getColor(contextAdapter, R.color.user_fore_text_main));
            titleTextView.setTextSize(textSize);


            holder.mainClickArea.setOnClickListener(new TaskFoldClickListener(this));
            holder.endLayout.setOnClickListener(new DebouncedClickListener(this));
            // Priorities 1 to 3 pick a tint. Any other value clears the image, so the icon never
            // keeps what the reused view showed before.
            switch (schedule.priority) {
                case 1:
                    levelDrawable = ContextCompat.getDrawable(contextAdapter, R.drawable.level_item).mutate();
                    levelDrawable.setTint(ContextCompat.getColor(contextAdapter, R.color.task_level_1_selected));
                    levelImageView.setImageDrawable(levelDrawable);
                    break;
                case 2:
                    levelDrawable = ContextCompat.getDrawable(contextAdapter, R.drawable.level_item).mutate();
                    levelDrawable.setTint(ContextCompat.getColor(contextAdapter, R.color.task_level_2_selected));
                    levelImageView.setImageDrawable(levelDrawable);
                    break;
                case 3:
                    levelDrawable = ContextCompat.getDrawable(contextAdapter, R.drawable.level_item).mutate();
                    levelDrawable.setTint(ContextCompat.getColor(contextAdapter, R.color.task_level_3_selected));
                    levelImageView.setImageDrawable(levelDrawable);
                    break;
                default:
                    levelImageView.setImageDrawable(null);
                    break;
            }
            levelImageView.setRotation(0.0f);

            levelImageView.setVisibility(View.VISIBLE);
            boolean isCountDown;
            // If the flag map or the key is missing, the row falls back to the range format and
            // logs the missing value.
            if (MyApplication.flags != null) {
                if (MyApplication.flags.get("showTaskDateCountDown") != null) {
                    isCountDown = MyApplication.flags.get("showTaskDateCountDown");
                } else {
                    isCountDown = false;
                    LogUtil.log(1, "AdapterTask_Fold", "MyApplication.flags.get(\"showTaskDateCountDown\") ---> on a null object");
                }
            } else {
                isCountDown = false;
                LogUtil.log(1, "AdapterTask_Fold", "MyApplication.flags ---> on a null object");
            }

            Calendar startCalendar = schedule.startCalendar;
            Calendar finishCalendar = schedule.endCalendar;
            // Countdown mode formats from the start and end calendars only; range mode also passes
            // schedule.level.
            String dateInfo = isCountDown ?
                    DateFormatter.formatCountDown(startCalendar, finishCalendar) :
                    DateFormatter.formatRange(schedule.level, startCalendar, finishCalendar);
            textDate.setText(dateInfo);
            // Date colour: a negative remindCount gives gray and a positive one gives black. At
            // zero, the colour is blue if the end is after today or equals MyApplication.calendar,
            // otherwise red. For example, a remindCount of 0 with an end yesterday shows red.
            int couResult = schedule.remindCount;
            int colTextDate;
            if (couResult < 0) colTextDate = Color.GRAY;
            else if (couResult > 0) colTextDate = Color.BLACK;
            else if (finishCalendar.after(today) || finishCalendar.equals(MyApplication.calendar))
                colTextDate = Color.BLUE;
            else colTextDate = Color.RED;
            textDate.setTextColor(colTextDate);
        }

        // Menu layouts carry the schedule object itself as their tag, while the click areas above
        // carry the position.
        moveLayout.setTag(schedule);
        moveLayout.setOnClickListener(new TaskRowClickListener(this));

        LinearLayout shareLayout = holder.shareMenu;
        shareLayout.setTag(schedule);
        shareLayout.setOnClickListener(new CollaboratorClickListener(this));

        delLayout.setTag(schedule);
        delLayout.setOnClickListener(new ShareOrDeleteClickListener(this));

        delayLayout.setTag(schedule);
        delayLayout.setOnClickListener(new RenameGroupClickListener(this));

        ImageView imgCheck = holder.checkIcon;
        // The check icon is hidden on every bind in this adapter.
        imgCheck.setVisibility(View.GONE);
        SlideItem_TaskFold slideItem = holder.slideItem;

        // The slide item is closed on every bind, so a recycled view never shows a swiped-open
        // menu for a different row.
        slideItem.close();
        slideItem.setOnDragStateChangeListener(new ListItemSlideCallback(this));
        holder.mainClickArea.setOnLongClickListener(new ChildLongClickListener(this));
        holder.endLayout.setOnLongClickListener(new RowLongClickListener(this));
    }


    /**
     * Static, so it is shared by all adapter instances. closeAllFolds closes whatever slide items
     * are in it.
     */
    public static final ArrayList<SlideItem_TaskFold> foldItems = new ArrayList<SlideItem_TaskFold>();

    public static void closeAllFolds() {
        for (SlideItem_TaskFold fold : foldItems) {
            fold.close();
        }
    }

    @Override
    public final TaskFoldViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The view is inflated with attachToRoot false, because RecyclerView attaches the row
        // itself.
        View view = ViewInflater.inflate(parent, R.layout.item_task_fold, parent, false);
        TaskFoldViewHolder holder = new TaskFoldViewHolder(view);
        return holder;
    }

    /**
     * Looks up every child view once per inflated row, so later binds do no findViewById calls.
     */
    public static final class TaskFoldViewHolder extends RecyclerView.ViewHolder {
        public final SlideItem_TaskFold slideItem;
        public final ConstraintLayout mainBackground, mainClickArea;
        public final ImageView checkIcon, levelIcon, alarmIcon, phoneIcon, cycleIcon, shareIcon, arrowIcon;
        public final TextView titleText, dateText, countText;
        public final LinearLayout moveMenu, shareMenu, deleteMenu, delayMenu;
        public final ConstraintLayout endLayout;
        public final ImageView delayButton;

        public TaskFoldViewHolder(View taskFoldView) {
            super(taskFoldView);
            slideItem = taskFoldView.findViewById(R.id.item_task_fold_slide);
            mainBackground = taskFoldView.findViewById(R.id.item_task_fold_main_cl_back);
            mainClickArea = taskFoldView.findViewById(R.id.item_task_fold_main_cl_click);
            checkIcon = taskFoldView.findViewById(R.id.item_task_fold_main_iv_check);
            levelIcon = taskFoldView.findViewById(R.id.item_task_fold_main_iv_level);
            titleText = taskFoldView.findViewById(R.id.item_task_fold_main_tv_title);
            dateText = taskFoldView.findViewById(R.id.item_task_fold_main_tv_date);
            alarmIcon = taskFoldView.findViewById(R.id.item_task_fold_main_iv_alarm);
            phoneIcon = taskFoldView.findViewById(R.id.item_task_fold_main_iv_phone);
            cycleIcon = taskFoldView.findViewById(R.id.item_task_fold_main_iv_cycle);
            shareIcon = taskFoldView.findViewById(R.id.item_task_fold_main_iv_share);
            countText = taskFoldView.findViewById(R.id.item_task_fold_main_tv_count);
            arrowIcon = taskFoldView.findViewById(R.id.item_task_fold_main_iv_arrow);
            endLayout = taskFoldView.findViewById(R.id.item_task_fold_main_cl_end);
            moveMenu = taskFoldView.findViewById(R.id.item_task_fold_menu_layout_move);
            shareMenu = taskFoldView.findViewById(R.id.item_task_fold_menu_layout_share);
            deleteMenu = taskFoldView.findViewById(R.id.item_task_fold_menu_layout_del);
            delayMenu = taskFoldView.findViewById(R.id.item_task_fold_menu_layout_delay);
            delayButton = taskFoldView.findViewById(R.id.item_task_fold_menu_btn_delay);
        }
    }

    /**
     * Marks the folder at {@code position} as collapsed and removes its deeper-level children from the list.
     */
    public final void collapseItem(int position, List schedules) {
        // A null list or an out-of-range position returns without changing any state.
        if (schedules == null || position < 0 || position >= schedules.size()) {
            return;
        }
        TodoSchedule parentFold = (TodoSchedule) schedules.get(position);
        parentFold.selected = false;
        SharedPreUtil.setTaskListFold(parentFold.startTime, false);
        // endIndex defaults to the list size, so a folder whose children run to the end of the
        // list removes everything after it.
        int endIndex = schedules.size();
        int startRemoveIndex = position + 1;
        // Children are the consecutive rows after the folder with a larger order. The first row
        // with order less than or equal to the folder's ends the run.
        for (int x = position + 1; x < schedules.size(); x++) {
            if (((TodoSchedule) schedules.get(x)).order > parentFold.order) {
                // Nested folders inside the run that have a nonzero endTime are also marked
                // collapsed and saved that way, so they reopen closed.
                if (((TodoSchedule) schedules.get(x)).hidden && ((TodoSchedule) schedules.get(x)).endTime != 0) {
                    ((TodoSchedule) schedules.get(x)).selected = false;
                    SharedPreUtil.setTaskListFold(((TodoSchedule) schedules.get(x)).startTime, false);
                }
            }
            if (((TodoSchedule) schedules.get(x)).order <= parentFold.order) {
                endIndex = x;
                break;
            }
        }
        // Example: the folder is at position 2, rows 3 and 4 are deeper and row 5 is a sibling.
        // Then endIndex is 5 and removeCount is 2. Removing at index 3 twice works because each
        // removal shifts the next child down into that index.
        int removeCount = endIndex - 1 - position;
        if (endIndex > 0 && removeCount > 0) {
            for (int i = 0; i < removeCount; i++) {
                schedules.remove(startRemoveIndex);
            }
        }
    }

    public final void collapseOpenedItems(List<TodoSchedule> all) {
        // The loop re-reads size because collapseItem shrinks the list. After a collapse, index i
        // + 1 is already the next row past the removed children, and nested folders removed with
        // their parent are never visited.
        for (int i = 0; i < all.size(); i++) {
            if (all.get(i).hidden && !SharedPreUtil.isTaskListFold(all.get(i).startTime)) {
                collapseItem(i, all);
            }
        }
    }

    /**
     * Toggles the folder at {@code tmpOrder}: collapses it when expanded, otherwise inserts its children taken from the full list.
     */
    public final void expandItem(int tmpOrder, List schedulesss) {
        // The cast requires the caller to pass an ArrayList; another List type throws
        // ClassCastException.
        ArrayList<TodoSchedule> scheduleList = (ArrayList<TodoSchedule>) schedulesss;
        TodoSchedule item = scheduleList.get(tmpOrder);
        // selected means the folder is currently expanded, so a second call on the same row
        // collapses it.
        if (item.selected) {
            collapseItem(tmpOrder, scheduleList);
        } else if (tmpOrder >= 0 && tmpOrder < scheduleList.size()) {
            TodoSchedule schedule = scheduleList.get(tmpOrder);
            schedule.selected = true;
            long parentLaGroupID = schedule.startTime;
            SharedPreUtil.setTaskListFold(parentLaGroupID, true);
            int launchGroupIndex = 0;
            // Finds the folder in the full list by the hidden flag and startTime. If no match
            // exists, launchGroupIndex stays 0 and the scan below starts at index 1.
            for (int i = 0; i < allItems.size(); i++) {
                if (((TodoSchedule) allItems.get(i)).hidden && ((TodoSchedule) allItems.get(i)).startTime == parentLaGroupID) {
                    launchGroupIndex = i;
                    break;
                }
            }
            ArrayList<TodoSchedule> subItem = new ArrayList<TodoSchedule>();
            // Collects the deeper rows that share the folder's lastUpdated value. The scan stops
            // at the first row whose order is not deeper than the folder's.
            for (int j = launchGroupIndex + 1; j < allItems.size(); j++) {
                if (((TodoSchedule) allItems.get(j)).lastUpdated == schedule.lastUpdated) {
                    if (((TodoSchedule) allItems.get(j)).order > schedule.order) {
                        subItem.add((TodoSchedule) allItems.get(j));
                    }
                }
                if (((TodoSchedule) allItems.get(j)).order <= schedule.order) break;
            }
            if (subItem.size() > 0) {
                // Before insertion, nested folders saved as folded lose their own children, so
                // only their headers appear.
                collapseOpenedItems(subItem);
                // Nested folders saved as folded are also marked unselected, so their arrows bind
                // in the collapsed position.
                for (int j = 0; j < subItem.size(); j++) {
                    if (subItem.get(j).hidden) {
                        if (!SharedPreUtil.isTaskListFold(subItem.get(j).startTime))
                            subItem.get(j).selected = false;
                    }
                }
                // Children go directly after the folder. The list is only edited here; no adapter
                // notification happens in this method.
                scheduleList.addAll(tmpOrder + 1, subItem);
            }
        }
    }

}
