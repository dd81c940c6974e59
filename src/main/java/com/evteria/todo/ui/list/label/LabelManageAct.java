/*
 * Shows the user's labels in a list loaded from labelViewModel.repository.loadTree, with an add
 * layer, pull-to-refresh and drag-and-drop reordering. onCreate wires the views and builds one
 * labels list that the activity, the adapter and ItemDragCallback all share. refreshLabels reloads
 * that same list in place, so all three stay in step. Rows swap live in onMove while being
 * dragged. On release, clearView uses screen coordinates to decide between a drop onto another row
 * and a drop into a gap, rewrites createTime and pageSize on the affected labels, passes them to
 * labelViewModel.deleteTaskLabels and reloads.
 */
package com.evteria.todo.ui.list.label;

import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.helper.widget.Layer;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.label.LabelAddClickListener;
import app.label.LabelManageRefreshTask;
import app.label.LabelRefreshListener;
import app.model2.RandomLabelColor;
import app.repeat.DialogListener;
import app.repo.TaskLabelViewModel;
import app.util.LogUtil;
import app.util.ScreenUtil;
import com.evteria.todo.MyApplication;
import com.evteria.todo.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class LabelManageAct extends AppCompatActivity {

    /**
     * The same list instance is handed to the adapter and to ItemDragCallback, so it must be
     * refilled in place (clear and addAll), never reassigned after onCreate.
     */
    public List<RandomLabelColor> labels = new ArrayList<>();
    public LabelManageAct activity;
    public TaskLabelViewModel labelViewModel;
    public LabelListAdapter labelAdapter;
    public RecyclerView recyclerView;
    public Layer addClickLayer;
    public Layer addBackLayer;
    /**
     * Fill colour shared by both background drawables below.
     */
    public int minorColor;
    /**
     * Radius in pixels, converted from 15dp so the rounding looks the same on every screen
     * density.
     */
    public int cornerRadius;
    public GradientDrawable cornerDrawable;
    public GradientDrawable topCornerDrawable;
    public long lastTime = 0L;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_label_manage);
        activity = this;


        // Obtained through ViewModelProvider, so the same view model instance survives
        // configuration changes of this activity.
        labelViewModel = new ViewModelProvider(this).get(TaskLabelViewModel.class);

        Toolbar toolbar = findViewById(R.id.act_label_manage_toolbar);
        setSupportActionBar(toolbar);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle("\u7ba1\u7406\u6807\u7b7e");
            actionBar.setDisplayHomeAsUpEnabled(true);
        }


        addClickLayer = findViewById(R.id.act_label_manage_layer_add_click);
        addBackLayer = findViewById(R.id.act_label_manage_layer_add_back);
        LabelAddClickListener labelAddClickListener = new LabelAddClickListener(LabelManageAct.this);
        addClickLayer.setOnClickListener(labelAddClickListener);

        minorColor = ContextCompat.getColor(activity, R.color.user_back_minor);
        cornerRadius = ScreenUtil.dpToPx(activity, 15.0f);
        cornerDrawable = new GradientDrawable();
        cornerDrawable.setShape(GradientDrawable.RECTANGLE);
        cornerDrawable.setCornerRadius(cornerRadius);
        cornerDrawable.setColor(minorColor);

        topCornerDrawable = new GradientDrawable();
        topCornerDrawable.setShape(GradientDrawable.RECTANGLE);
        // The eight values are x/y radius pairs for top-left, top-right, bottom-right and
        // bottom-left, so only the top two corners are rounded.
        topCornerDrawable.setCornerRadii(new float[]{cornerRadius, cornerRadius, cornerRadius, cornerRadius, 0.0f, 0.0f, 0.0f, 0.0f});
        topCornerDrawable.setColor(minorColor);

        recyclerView = findViewById(R.id.act_label_manage_recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.VERTICAL, false));
        // The list returned here becomes the shared list; the callback below captures this exact
        // reference.
        labels = labelViewModel.repository.loadTree(MyApplication.userId);
        labelAdapter = new LabelListAdapter(-1, labels);
        recyclerView.setAdapter(labelAdapter);
        labelAdapter.listener = new LabelManageClickListener(LabelManageAct.this);



        // A non-empty list gets the top-rounded background and an empty one the fully rounded
        // background; refreshLabels repeats this rule after every reload.
        if(labels != null && labels.size() != 0){
            addBackLayer.setBackground(topCornerDrawable);
        } else {
            addBackLayer.setBackground(cornerDrawable);
        }

        SwipeRefreshLayout swipeRefresh = findViewById(R.id.act_label_manage_swipeRefresh);
        LabelRefreshListener labelRefreshListener = new LabelRefreshListener(LabelManageAct.this, swipeRefresh);
        swipeRefresh.setOnRefreshListener(labelRefreshListener);

        //拖动排序打开cb
        ItemDragCallback dragCallback = new ItemDragCallback(labels);
        // Attaching the helper makes it call ItemDragCallback for every drag gesture on the
        // recycler view.
        ItemTouchHelper dragHelper = new ItemTouchHelper(dragCallback);
        dragHelper.attachToRecyclerView(recyclerView);

    }

    /**
     * Registered in a field initializer so registration happens before the activity is started,
     * which registerForActivityResult requires. Labels are reloaded only when the result is
     * RESULT_OK, carries data and has the boolean extra "hasChange" set to true.
     */
    public final ActivityResultLauncher<Intent> resultLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
            new ActivityResultCallback<ActivityResult>() {
                @Override
                public final void onActivityResult(ActivityResult result) {
                    Intent intent = result.getData();
                    if(intent != null && result.getResultCode() == RESULT_OK){
                        if(intent.getBooleanExtra("hasChange", false)){
                            refreshLabels(LabelManageAct.this);
                        }
                    }
                }
            });

    /**
     * Reloads the labels from the repository into the existing list and points the adapter at it.
     * The redraw itself is posted to the recycler view, so it runs on a later pass of the UI
     * thread's message queue rather than inside a drag callback.
     */
    public static void refreshLabels(LabelManageAct labelManageAct){

        List<RandomLabelColor> randomLabelColors = labelManageAct.labelViewModel.repository.loadTree(MyApplication.userId);
        // Clearing and refilling keeps the list identity that the adapter and the drag callback
        // hold.
        labelManageAct.labels.clear();
        labelManageAct.labels.addAll(randomLabelColors);

        labelManageAct.labelAdapter.allLabels.clear();
        labelManageAct.labelAdapter.allLabels.addAll(labelManageAct.labels);
        labelManageAct.labelAdapter.labels = labelManageAct.labels;
        labelManageAct.recyclerView.post(new LabelManageRefreshTask(labelManageAct));

        // Same background rule as in onCreate, applied after the reload so the add layer matches
        // the new list size.
        if (labelManageAct.labels != null && labelManageAct.labels.size() != 0) {
            labelManageAct.addBackLayer.setBackground(labelManageAct.topCornerDrawable);
        } else {
            labelManageAct.addBackLayer.setBackground(labelManageAct.cornerDrawable);
        }
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        // The up arrow closes the screen; the item is still passed on to super.
        if(itemId == android.R.id.home){
            finish();
        }

        return super.onOptionsItemSelected(item);
    }



    /**
     * Handles vertical drag only. Rows are swapped live while dragging, and the parent and order
     * changes are worked out once, in clearView, when the drag ends.
     */
    public final class ItemDragCallback extends ItemTouchHelper.Callback {

        /**
         * Row the dragged item was last offered over through canDropOver. It is reset to -1 at
         * drag start and after each swap, so a value above -1 means the item hovered over that row
         * without swapping with it.
         */
        public int hoverPosition;
        /**
         * Adapter position at drag start; clearView compares against it to tell whether the item
         * moved at all.
         */
        public int startPosition;
        public final List<RandomLabelColor> labels;
        /**
         * Screen Y of the dragged row on its first non-active drag frame, captured in onChildDraw.
         * clearView tests it against the hovered row's bounds.
         */
        public float startY = 0.0f;
        public boolean hasRecordedStartY = false; // 标志位

        public ItemDragCallback(List<RandomLabelColor> labels){
            this.labels = labels;
        }


        @Override
        public final void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
            LogUtil.log(1, "LabelAct", "--------------onSwiped------------------");
        }



        @Override
        public final boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder from, RecyclerView.ViewHolder to) {
            LogUtil.log(1, "LabelAct", "--------------onMove------------------");

            // Both positions index the shared labels list, which mirrors the adapter order one to
            // one.
            int fromPosition = from.getAdapterPosition();
            int toPosition = to.getAdapterPosition();

            Collections.swap(labels, fromPosition, toPosition);
            recyclerView.getAdapter().notifyItemMoved(fromPosition, toPosition);

            // A completed swap means the item is no longer resting on a target, so the hover is
            // dropped.
            hoverPosition = -1;

            LogUtil.log(1, "LabelAct", "--------------onMove------------------" + "fromPosition=" + fromPosition + " from_name="
                    + labels.get(fromPosition).keyword + " toPosition=" + toPosition  + " to_name=" + labels.get(toPosition).keyword);

            //setSuperiorLabel on clearView;
            return true;
        }

        @Override
        public final boolean canDropOver(RecyclerView recyclerView, RecyclerView.ViewHolder dragged, RecyclerView.ViewHolder viewHolder) {
            LogUtil.log(1, "LabelAct", "--------------canDropOver------------------");
            // Recorded on every candidate check, so the last row checked is the one clearView
            // treats as the drop target.
            hoverPosition = viewHolder.getAdapterPosition();
            return true;
        }

        @Override
        public final int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            LogUtil.log(1, "LabelAct", "--------------getMovementFlags------------------");
            // Up and down drag only; the swipe flags are 0.
            return ItemTouchHelper.Callback.makeMovementFlags(ItemTouchHelper.UP |
                    ItemTouchHelper.DOWN, 0);
        }

        @Override
        public final void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
            LogUtil.log(1, "LabelAct", "--------------onSelectedChanged------------------");
            if (actionState == ItemTouchHelper.ACTION_STATE_DRAG) { // 拖拽开始
                if (viewHolder != null && viewHolder.itemView != null) {
                    viewHolder.itemView.setAlpha(0.5f); // 设置半透明
                    // Taken after the item is lifted, before any onMove swap changes its position.
                    startPosition = viewHolder.getAdapterPosition();

                    hoverPosition = -1;
                }
            } else if(actionState == ItemTouchHelper.ACTION_STATE_IDLE){
                hasRecordedStartY = false;
            }

            // Any non-idle state calls onNegative on holders that implement DialogListener;
            // clearView later calls onPositive on the same holder.
            if((actionState != ItemTouchHelper.ACTION_STATE_IDLE) && (viewHolder instanceof DialogListener)){
                DialogListener d = (DialogListener)viewHolder;
                d.onNegative();
            }

        }


        @Override
        public final void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            LogUtil.log(1, "LabelAct", "--------------clearView------------------");
            viewHolder.itemView.setAlpha(1.0f); // 恢复透明度

            boolean releaseOnOtherItem = false;
            int adapterPosition = viewHolder.getAdapterPosition();

            // The position can be -1 or past the end if the data changed during the drag; the list
            // is then reloaded instead of indexed.
            if((adapterPosition >= labels.size() || adapterPosition < 0)){
                LogUtil.log(1, "LabelAct", "--------------clearView--------" + "IndexOutOfBoundsException----------" + adapterPosition);
                refreshLabels(LabelManageAct.this);
            } else {

                if(hoverPosition > -1){
                    RecyclerView.ViewHolder viewHolderByAdapterPosition = recyclerView.findViewHolderForAdapterPosition(hoverPosition);

                    View target = null;
                    if(viewHolderByAdapterPosition != null){
                        target = viewHolderByAdapterPosition.itemView;
                    }

                    if((target != null)){

                        int[] targetViewCoordinats = new int[2];
                        target.getLocationOnScreen(targetViewCoordinats);
                        int childY = targetViewCoordinats[1];

                        LogUtil.log(1, "LabelAct", "--------------clearView------------------" + "target.childY=" + childY);
                        // Drop window around the hovered row, using integer division. For a 120px
                        // row at screen Y 500: minY = 500 - 40 = 460 and maxY = 500 + 120 - 40 =
                        // 580, so a startY of 520 counts as released on that row.
                        float minY = childY - target.getHeight() / 3;
                        float maxY = childY + target.getHeight() - target.getHeight() / 3;

                        LogUtil.log(1, "LabelAct", "--------------clearView------------------" + "minY=" + minY);
                        LogUtil.log(1, "LabelAct", "--------------clearView------------------" + "maxY=" + maxY);

                        if(startY >= minY && startY <= maxY){
                            releaseOnOtherItem = true;
                        } else {
                            releaseOnOtherItem = false;
                        }
                    }

                }

                // Reached when nothing was hovered, the hovered holder is off screen, or startY
                // fell outside the window.
                if(!releaseOnOtherItem){
                    LogUtil.log(1, "LabelAct", "--------------clearView------------------" + "在空白区域释放");
                    //在空白区域释放
                    if(adapterPosition != startPosition){
                        boolean changed = false;
                        //移动了item
                        RandomLabelColor currentItem = labels.get(adapterPosition);
                        LogUtil.log(1, "LabelAct", "--------------clearView--------" + "最后移动的item----------" + currentItem.keyword);

                        // Collects the moved item's lastSyncTime plus the lastSyncTime of every
                        // label getTaskLabels returns for it; a neighbour whose createTime is in
                        // this set stops the change.
                        List<RandomLabelColor> currentItemChildren = labelViewModel.getTaskLabels(MyApplication.userId, currentItem.lastSyncTime);
                        List<Long> createTimes = new ArrayList<>();
                        createTimes.add(currentItem.lastSyncTime);
                        if(currentItemChildren != null && currentItemChildren.size() > 0){
                            for (RandomLabelColor currentItemChild : currentItemChildren) {
                                createTimes.add(currentItemChild.lastSyncTime);
                            }
                        }

                        // The item takes the createTime of the row below it, or of the row above
                        // it when it is last. A single-item list has neither, so nothing changes.
                        if(adapterPosition + 1 < labels.size()){
                            RandomLabelColor bottomItem = labels.get(adapterPosition + 1);
                            if(createTimes.contains(bottomItem.createTime)){
                                LogUtil.log(1, "LabelAct", "--------------出现异常情况 立即终止------------------");
                                refreshLabels(LabelManageAct.this);
                            } else {
                                currentItem.createTime = bottomItem.createTime;
                                changed = true;
                            }
                        } else {
                            if(adapterPosition - 1 >= 0){
                                RandomLabelColor topItem = labels.get(adapterPosition - 1);
                                if(createTimes.contains(topItem.createTime)){
                                    LogUtil.log(1, "LabelAct", "--------------出现异常情况 立即终止------------------");
                                    refreshLabels(LabelManageAct.this);
                                } else {
                                    currentItem.createTime = topItem.createTime;
                                    changed = true;
                                }
                            }
                        }
                        if(changed){
                            List<RandomLabelColor> collect1 = new ArrayList<>();



                            // Renumbers, in list order and starting at 1, every label sharing the
                            // new createTime. With siblings A, moved X and B in that order, they
                            // get pageSize 1, 2 and 3.
                            int pageSize1 = 1;
                            for (RandomLabelColor randomLabelColor : labels) {
                                if(randomLabelColor.createTime == currentItem.createTime){
                                    randomLabelColor.pageSize = pageSize1++;
                                    collect1.add(randomLabelColor);
                                }
                            }
                            RandomLabelColor[] array1 = collect1.toArray(new RandomLabelColor[collect1.size()]);
                            labelViewModel.deleteTaskLabels(array1);
                            refreshLabels(LabelManageAct.this);
                        }

                    } else {
                        LogUtil.log(1, "LabelAct", "--------------clearView--------" + "没有移动item----------");
                    }

                } else {
                    LogUtil.log(1, "LabelAct", "--------------clearView------------------" + "在其他 item 上释放");
                    //在其他 item 上释放
                    RandomLabelColor fromItem = labels.get(hoverPosition);
                    RandomLabelColor toItem = labels.get(adapterPosition);
                    // Skipped when the dragged row's createTime already equals the target's
                    // lastSyncTime.
                    if(toItem.createTime != fromItem.lastSyncTime){
                        LogUtil.log(1, "LabelAct", "--------------clearView--------" + "目标item 不是被拖动item的直接上级----------");
                        List<RandomLabelColor> targetItemChildren = labelViewModel.getTaskLabels(MyApplication.userId, toItem.lastSyncTime);

                        List<Long> createTimes = new ArrayList<>();
                        createTimes.add(toItem.lastSyncTime);
                        if(targetItemChildren != null && targetItemChildren.size() > 0){
                            for (RandomLabelColor targetItemChild : targetItemChildren) {
                                createTimes.add(targetItemChild.lastSyncTime);
                            }
                        }
                        // Refuses the drop when the target's lastSyncTime is the dragged row's own
                        // lastSyncTime or is among those returned by getTaskLabels for it.
                        if(!createTimes.contains(fromItem.lastSyncTime)){

                            List<RandomLabelColor> childrenList = new ArrayList<>();
                            List<RandomLabelColor> taskLabelsByTask = labelViewModel.getTaskLabelsByTask(MyApplication.userId, fromItem.lastSyncTime);
                            // Labels returned by getTaskLabelsByTask for the target are numbered
                            // from 1 in returned order, and the dragged row is appended with the
                            // next number. With two existing entries, it gets pageSize 3.
                            int pageSize3 = 1;
                            if(taskLabelsByTask != null && taskLabelsByTask.size() > 0){
                                for (RandomLabelColor randomLabelColor : taskLabelsByTask) {
                                    randomLabelColor.pageSize = pageSize3++;
                                    childrenList.add(randomLabelColor);
                                }
                            } else {
                                fromItem.isEmpty = false;
                            }


                            // Points the dragged row's createTime at the target's lastSyncTime.
                            toItem.createTime = fromItem.lastSyncTime;
                            toItem.pageSize = pageSize3++;
                            childrenList.add(toItem);

                            RandomLabelColor[] array = childrenList.toArray(new RandomLabelColor[childrenList.size()]);


                            //设置父子关系
                            labelViewModel.deleteTaskLabels(array);

                        } else {
                            LogUtil.log(1, "LabelAct", "--------------出现异常情况 立即终止------------------");
                        }
                    } else {
                        LogUtil.log(1, "LabelAct", "--------------clearView--------" + "目标item 本来就是被拖动item的直接上级----------");
                    }

                    // Reloads in every drop-on-row outcome, including the refused ones, so swaps
                    // made during the drag are undone.
                    refreshLabels(LabelManageAct.this);
                }
            }

            // Pairs with the onNegative call made when the drag started.
            if(viewHolder instanceof DialogListener){
                DialogListener d = (DialogListener) viewHolder;
                d.onPositive();
            }
            super.clearView(recyclerView, viewHolder);
        }

        @Override
        public final void onChildDraw(Canvas canvas, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dx, float dy, int actionState, boolean isActive) {
            super.onChildDraw(canvas, recyclerView, viewHolder, dx, dy, actionState, isActive);

            if(actionState == ItemTouchHelper.ACTION_STATE_DRAG){

                // Runs only on drag frames after the finger lifts (isActive false) and only once
                // until the idle state clears the flag, so startY holds the release position and
                // not a mid-drag one.
                if(!isActive && !hasRecordedStartY){
                    int[] targetViewCoordinats = new int[2];
                    viewHolder.itemView.getLocationOnScreen(targetViewCoordinats);
                    startY = targetViewCoordinats[1];
                    hasRecordedStartY = true;

                    LogUtil.log(1, "LabelAct", "--------------onChildDraw------------------" + "输出释放时的坐标=" + startY);

                }

            }

        }

    }

}
