/*
 * Binds each vlog entry from a caller-supplied list into a RecyclerView row, and lets it be edited
 * until it has been added to the task list. onBindViewHolder sets up each row in one of two ways:
 * a locked row for an added vlog, or an editable row with add, confirm, goal and period click
 * targets. It then fills a summary area from whichever match the entry has. Each clickable view is
 * tagged with its adapter position, and every listener object gets this adapter, so click handling
 * runs through those listener classes. A shared touch listener settles scrolling between each
 * row's two EditTexts and the list.
 */
package com.evteria.todo.ui.vlog;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.helper.widget.Layer;
import androidx.recyclerview.widget.RecyclerView;

import androidx.core.content.ContextCompat;
import app.view.ViewInflater;
import app.model2.VlogTask2;
import app.util.LogUtil;

import com.evteria.todo.MyApplication;
import com.evteria.todo.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public final class VlogTaskAdapter extends RecyclerView.Adapter {

    public final Context appContext;
    public final int mainColor, minorColor;
    public VlogTaskListener listener;
    public Drawable levelDrawable;

    /**
     * The adapter keeps the passed list itself rather than a copy, so later changes to that list
     * are what getItemCount and binding read.
     */
    public VlogTaskAdapter(ArrayList<VlogTask2> tasksList) {
        this.tasks = tasksList;
        // MyApplication.instance must already be set when the adapter is built, because the
        // context and both colours come from it here.
        appContext = MyApplication.instance.getApplicationContext();
        mainColor = ContextCompat.getColor(appContext, R.color.user_fore_main);
        minorColor = ContextCompat.getColor(appContext, R.color.user_fore_minor);
    }

    /**
     * Java runs this initializer before the constructor body, so the constructor's assignment
     * always replaces this empty list.
     */
    public List<VlogTask2> tasks = new ArrayList<>();

    public long createdTime=0, updatedTime=0, startTime=0, endTime=0, remindTime=0;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with attach set to false because RecyclerView adds the row view itself.
        return new TaskViewHolder(ViewInflater.inflate(parent, R.layout.item_task_vlog, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        TaskViewHolder h = (TaskViewHolder) holder;
        VlogTask2 task = tasks.get(position);
        // A weak reference keeps a recycled holder from holding on to a task that has left the
        // list.
        h.boundTask = new WeakReference<>(task);

        // The position tag lets any handler that receives only the clicked view work out which row
        // it came from.
        h.itemView.setTag(position);
        h.newTargetLayer.setTag(position);
        h.confirmLayer.setTag(position);
        h.clickLayer.setTag(position);
        h.dateLayer.setTag(position);
        h.itemContainer.setTag(position);

        h.titleEdit.setText(task.title);
        h.dateText.setText(task.taskInfo);
        h.dateText.setText(task.taskInfo);
        h.contentEdit.setText(task.content);

        // A non-negative task id means the vlog has already been added to the task list
        if (task.recordIdMatch >= 0) {
            // Holders are recycled, so this branch must clear the click listeners and disable the
            // edits that an earlier editable bind may have left on this holder. Only the container
            // keeps a click, which goes to a VlogJumpListener.
            h.newTargetLayer.setVisibility(View.GONE);
            h.confirmLayer.setVisibility(View.GONE);
            h.stateText.setText("已添加到任务列表");
            h.noStateText.setVisibility(View.INVISIBLE);
            h.itemLayer.setVisibility(View.VISIBLE);
            h.itemContainer.setOnClickListener(new VlogJumpListener(this));
            h.newTargetLayer.setOnClickListener(null);
            h.confirmLayer.setOnClickListener(null);
            h.clickLayer.setOnClickListener(null);
            h.dateLayer.setOnClickListener(null);
            h.titleEdit.setEnabled(false);
            h.contentEdit.setEnabled(false);
            // mainColor tints locked rows and minorColor tints editable ones, so a row's colour
            // always follows its state.
            h.itemView.setBackgroundTintList(ColorStateList.valueOf(mainColor));
        } else {
            h.newTargetLayer.setVisibility(View.VISIBLE);
            // The confirm target and summary appear only when there is something to confirm. For
            // example, taskIdMatch 0 and taskIdAi 7 gives true, while both at 0 shows the no-match
            // text instead.
            boolean s = task.taskIdMatch>0 || task.taskIdAi>0;
            if (s) {
                h.confirmLayer.setVisibility(View.VISIBLE);
                h.noStateText.setVisibility(View.INVISIBLE);
                h.itemLayer.setVisibility(View.VISIBLE);
            } else {
                h.confirmLayer.setVisibility(View.GONE);
                h.noStateText.setVisibility(View.VISIBLE);
                // INVISIBLE rather than GONE keeps the summary's space reserved, so the row height
                // stays the same whether or not a match exists.
                h.itemLayer.setVisibility(View.INVISIBLE);
            }
            h.stateText.setText("未添加到任务列表");
            // Each bind makes new listener objects that hold the adapter, replacing whatever
            // listener the recycled views carried before.
            h.newTargetLayer.setOnClickListener(new VlogAddTaskListener(this));
            h.confirmLayer.setOnClickListener(new VlogMatchListener(this));
            h.clickLayer.setOnClickListener(new VlogSelectGoalListener(this));
            h.dateLayer.setOnClickListener(new VlogPeriodListener(this));
            h.titleEdit.setEnabled(true);
            h.contentEdit.setEnabled(true);
            h.titleEdit.addTextChangedListener(new VlogTitleWatcher(h));
            h.contentEdit.addTextChangedListener(new VlogNoteWatcher(h));
            h.itemView.setBackgroundTintList(ColorStateList.valueOf(minorColor));
        }

        // A goal takes precedence over a matched task. Both fill the summary from the same task
        // fields. Levels other than 1 to 3 clear the icon.
        if (task.taskIdMatch>0) {
            // mutate() gives this row its own drawable state, so setting the tint does not
            // recolour other rows built from the same resource. For example, status 2 gives the
            // level-2 colour and status 0 gives no icon.
            levelDrawable = ContextCompat.getDrawable(appContext, R.drawable.level_item).mutate();
            switch (task.status) {
                case 1: levelDrawable.setTint(ContextCompat.getColor(appContext, R.color.task_level_1_selected));
                    h.levelIcon.setImageDrawable(levelDrawable);
                    break;
                case 2: levelDrawable.setTint(ContextCompat.getColor(appContext, R.color.task_level_2_selected));
                    h.levelIcon.setImageDrawable(levelDrawable);
                    break;
                case 3: levelDrawable.setTint(ContextCompat.getColor(appContext, R.color.task_level_3_selected));
                    h.levelIcon.setImageDrawable(levelDrawable);
                    break;
                default: h.levelIcon.setImageDrawable(null);
                    break;
            }
            h.titleText.setText(task.title);
            h.targetDateText.setText(task.foundInfo);
            // The share icon appears only for sortOrder 3 and above. A value of 2 hides it but
            // keeps its space.
            h.shareIcon.setVisibility(task.sortOrder>2 ? View.VISIBLE : View.INVISIBLE);
        } else if (task.taskIdAi>0) {
            // Reached only when there is no matched task but an AI suggestion exists. It fills the
            // summary exactly as the matched branch does.
            levelDrawable = ContextCompat.getDrawable(appContext, R.drawable.level_item).mutate();
            switch (task.status) {
                case 1: levelDrawable.setTint(ContextCompat.getColor(appContext, R.color.task_level_1_selected));
                    h.levelIcon.setImageDrawable(levelDrawable);
                    break;
                case 2: levelDrawable.setTint(ContextCompat.getColor(appContext, R.color.task_level_2_selected));
                    h.levelIcon.setImageDrawable(levelDrawable);
                    break;
                case 3: levelDrawable.setTint(ContextCompat.getColor(appContext, R.color.task_level_3_selected));
                    h.levelIcon.setImageDrawable(levelDrawable);
                    break;
                default: h.levelIcon.setImageDrawable(null);
                    break;
            }
            h.titleText.setText(task.title);
            h.targetDateText.setText(task.foundInfo);
            h.shareIcon.setVisibility(task.sortOrder>2 ? View.VISIBLE : View.INVISIBLE);
        } else {
            // With no match at all, every summary view is reset so a recycled holder shows nothing
            // left over from its previous row.
            h.levelIcon.setImageDrawable(null);
            h.titleText.setText("");
            h.targetDateText.setText("");
            h.shareIcon.setVisibility(View.INVISIBLE);
        }

        // The long-press listener is set in both states, so added rows can also reach
        // VlogDeleteListener.
        h.itemView.setOnLongClickListener(new VlogDeleteListener(this));
        h.titleEdit.setOnTouchListener(scrollTouchListener);
        h.contentEdit.setOnTouchListener(scrollTouchListener);

    }

    // Keeps the list from intercepting touches while an EditText can still scroll its own text
    public final View.OnTouchListener scrollTouchListener = new View.OnTouchListener() {
        // The range is the text layout height minus the visible text area. For example, layout
        // 300, view 200 and paddings 20 and 20 give 300 − 160 = 140, so with scrollY 0 the text
        // can scroll. Text shorter than the box gives a negative range, which counts as not
        // scrollable.
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            EditText edittext = ((EditText) v);
            int mScrollY = edittext.getScrollY();
            int mScrollRangeY = edittext.getLayout().getHeight() - (edittext.getHeight() - edittext.getCompoundPaddingTop() - edittext.getCompoundPaddingBottom());
            boolean canScroll = mScrollRangeY != 0 && !((mScrollY<=0 && mScrollY>=(mScrollRangeY-1)));
            if (!canScroll) {
                LogUtil.log(1,"AdapterVlogTask", "触摸到 edittext 内容不可以滚动");
                // When the text cannot scroll, the parent is allowed to intercept again so
                // dragging on the field still scrolls the list.
                v.getParent().requestDisallowInterceptTouchEvent(false);
                return false;
            }else if (event.getAction() == MotionEvent.ACTION_DOWN) {
                // On touch-down over scrollable text, the parent is asked not to intercept until
                // the finger lifts, so the drag scrolls the text.
                v.getParent().requestDisallowInterceptTouchEvent(true);
            } else if (MotionEvent.ACTION_UP ==event.getAction()) {
                v.getParent().requestDisallowInterceptTouchEvent(false);
            }
            // Returning false in every path leaves normal EditText handling, such as focus and
            // cursor placement, in place.
            return false;
        }
    };

    @Override
    public int getItemCount() {
        return tasks.size();
    }

    /**
     * Looks up the row's views once per inflation so each bind can reuse them. The two local
     * add-text lookups are not kept.
     */
    public static final class TaskViewHolder extends RecyclerView.ViewHolder {

        public final TextView stateText;
        public final TextView noStateText;
        public final Layer newTargetLayer;
        public final Layer confirmLayer;
        public final Layer clickLayer;
        public final Layer itemLayer;
        public final ImageView levelIcon;
        public final TextView titleText;
        public final TextView targetDateText;
        public final ImageView shareIcon;
        public final EditText titleEdit;
        public final EditText contentEdit;
        public final TextView dateText;
        public final Layer dateLayer;
        public final Layer itemContainer;
        public WeakReference<VlogTask2> boundTask;

        public TaskViewHolder(View itemView) {
            super(itemView);
            newTargetLayer = itemView.findViewById(R.id.item_task_vlog_target_layer_new);
            TextView newTargetAddText = itemView.findViewById(R.id.item_task_vlog_target_tv_new);

            confirmLayer = itemView.findViewById(R.id.item_task_vlog_target_layer_confirm);
            TextView confirmAddText = itemView.findViewById(R.id.item_task_vlog_target_tv_confirm);

            clickLayer = itemView.findViewById(R.id.item_task_vlog_target_layer_click);

            itemLayer  = itemView.findViewById(R.id.item_task_vlog_target_layer_item);
            noStateText = itemView.findViewById(R.id.item_task_vlog_target_tv_no);

            levelIcon = itemView.findViewById(R.id.item_task_vlog_target_iv_level);
            titleText = itemView.findViewById(R.id.item_task_vlog_target_tv_title);
            targetDateText = itemView.findViewById(R.id.item_task_vlog_target_tv_date);
            shareIcon = itemView.findViewById(R.id.item_task_vlog_target_iv_share);

            stateText = itemView.findViewById(R.id.item_task_vlog_tv_state);
            titleEdit = itemView.findViewById(R.id.item_task_vlog_et_title);
            dateText = itemView.findViewById(R.id.item_task_vlog_tv_date);
            dateLayer = itemView.findViewById(R.id.item_task_vlog_layer_date);
            contentEdit = itemView.findViewById(R.id.item_task_vlog_et_content);

            itemContainer = itemView.findViewById(R.id.item_task_vlog_layer_item);
        }
    }

    /**
     * An empty marker type; the adapter's listener field and VlogTaskListenerImpl use it.
     */
    public interface VlogTaskListener {}

}
