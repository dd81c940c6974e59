/*
 * Lists the groups for the createUserId and goalUserId pair from the intent, and lets the user
 * reorder them or move one under another by dragging. onCreate loads a flat tree into groupItems,
 * which the LabelAdapter and ItemDragCallback both hold, so refreshList refills that one list in
 * place rather than replacing it. While dragging, ItemDragCallback swaps rows in memory. On
 * release, clearView either reparents the row onto the row it was dropped over, or gives it its
 * new neighbor's parent and renumbers that parent's children, then reloads. A child screen
 * reporting hasChange also triggers a reload.
 */
package com.evteria.todo.ui.list.group;

import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.helper.widget.Layer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import androidx.appcompat.app.ActionBar;
import base.BaseActivity;
import com.evteria.todo.R;
import androidx.core.content.ContextCompat;
import androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult;
import app.group.GroupShareEditClickListener;
import app.group.GroupShareRefreshListener;
import app.group.GroupShareReloadTask;
import app.repeat.DialogListener;
import app.model2.TodoTask;
import app.repository.ItemRepository2;
import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import app.util.LogUtil;
import app.util.ScreenUtil;
import v2.DateUtils;
import app.repo.HistoryViewModel;
import app.repo.SessionViewModel;

public class GroupShareAct extends BaseActivity {
    /**
     * Self reference handed to the click and refresh listeners and used inside the drag callback.
     */
    public GroupShareAct activity;
    /**
     * Both ids come from the intent, defaulting to 0, and scope every load and move on this
     * screen.
     */
    public int createUserId;
    public int goalUserId;

    public SessionViewModel groupViewModel;

    // 视图控件
    public RecyclerView recyclerView;
    public LabelAdapter groupAdapter;
    public GuideGroupDeleter dialogHost;

    public Layer addBackLayer;
    public Layer addClickLayer;

    // 颜色
    public int minorColor;

    // 圆角大小
    public int cornerRadius;

    public GradientDrawable roundedDrawable;
    public GradientDrawable topRoundedDrawable;


    // 接收子界面返回的结果，有改动时刷新列表
    public final ActivityResultLauncher resultLauncher = (ActivityResultLauncher) registerForActivityResult(new StartActivityForResult(),
            result -> {
                // Reloads only on RESULT_OK with data whose hasChange extra is true; a cancelled
                // or data-less result changes nothing.
                ActivityResult activityResult = (ActivityResult) result;
                Intent data = activityResult.getData();
                if (data != null && activityResult.getResultCode() == RESULT_OK) {
                    if (data.getBooleanExtra("hasChange", false)) {
                        refreshList(GroupShareAct.this);
                    }
                }
            }
            );

    public long lastSyncTime = 0;

    /**
     * After onCreate this instance is shared with the adapter and the drag callback, so it must be
     * mutated in place to keep all three in step.
     */
    public List<TodoTask> groupItems = new ArrayList<>();

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_group);

        activity = this;

        Intent intent = getIntent();
        this.createUserId = intent.getIntExtra("userId_create", 0);
        this.goalUserId = intent.getIntExtra("userId_goal", 0);

        // 初始化 ViewModel
        ViewModelProvider viewModelProvider = new ViewModelProvider(this);
        groupViewModel = viewModelProvider.get(SessionViewModel.class);

        HistoryViewModel historyViewModel = viewModelProvider.get(HistoryViewModel.class);

        // 设置 Toolbar
        Toolbar toolbar = findViewById(R.id.act_group_toolbar);
        setToolbar(toolbar);

        // 启用返回按钮
        ActionBar actionBar = getActionBarCompat();
        if (actionBar != null) {
            actionBar.setTitle("管理分组");
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        addClickLayer = findViewById(R.id.act_group_layer_add_click);
        addBackLayer = findViewById(R.id.act_group_layer_add_back);

        addClickLayer.setOnClickListener(new GroupShareEditClickListener(GroupShareAct.this));

        // 初始化颜色
        minorColor = ContextCompat.getColor(activity, R.color.user_back_minor);

        // 初始化圆角大小
        cornerRadius = ScreenUtil.dpToPx(activity, 15);

        roundedDrawable = new GradientDrawable();
        roundedDrawable.setShape(GradientDrawable.RECTANGLE);
        roundedDrawable.setCornerRadius(cornerRadius);
        roundedDrawable.setColor(minorColor);


        topRoundedDrawable = new GradientDrawable();
        topRoundedDrawable.setShape(GradientDrawable.RECTANGLE);
        // Radii come in x/y pairs for top-left, top-right, bottom-right and bottom-left, so only
        // the top corners are rounded.
        topRoundedDrawable.setCornerRadii(new float[]{
                cornerRadius, cornerRadius,
                cornerRadius, cornerRadius,
                0, 0,
                0, 0});
        topRoundedDrawable.setColor(minorColor);

        RecyclerView recyclerView = findViewById(R.id.act_group_recyclerview);
        this.recyclerView = recyclerView;
        recyclerView.setLayoutManager(new androidx.recyclerview.widget.LinearLayoutManager(recyclerView.getContext(), RecyclerView.VERTICAL, false));

        // 为 RecyclerView 创建并设置适配器
        groupItems = groupViewModel.repository.getFlatTree(createUserId, goalUserId);
        // The adapter receives this exact list instance, the same one the drag callback swaps.
        groupAdapter = new LabelAdapter(-1L, groupItems);
        recyclerView.setAdapter(groupAdapter);
        GroupShareClickListener callback = new GroupShareClickListener(activity);
        groupAdapter.listener = callback;

        // With rows present the add area gets top-only rounding, otherwise all four corners;
        // refreshList repeats this choice after each reload.
        if (groupItems != null && groupItems.size() != 0){
            addBackLayer.setBackground(topRoundedDrawable);
        }else {
            addBackLayer.setBackground(roundedDrawable);
        }

        SwipeRefreshLayout swipeRefreshLayout = findViewById(R.id.act_group_swipeRefresh);
        swipeRefreshLayout.setOnRefreshListener(new GroupShareRefreshListener(activity, swipeRefreshLayout));


        // 创建 ItemTouchHelper，并设置回调
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(new ItemDragCallback(groupItems));

        // 将 ItemTouchHelper 与 RecyclerView 关联
        itemTouchHelper.attachToRecyclerView(recyclerView);
    }

    /**
     * Reloads the flat tree and copies it into groupItems in place, so the drag callback's list
     * changes too. It then refills the adapter's itemsSnapshot and points adapter.items back at
     * groupItems.
     */
    public static void refreshList(GroupShareAct activity) {
        // 重新加载数据并刷新适配器
        List<TodoTask> groupItems = activity.groupViewModel.repository.getFlatTree(activity.createUserId, activity.goalUserId);
        activity.groupItems.clear();
        activity.groupItems.addAll(groupItems);
        LabelAdapter adapter = activity.groupAdapter;
        List<TodoTask> items = activity.groupItems;
        ArrayList sourceItems = adapter.itemsSnapshot;
        sourceItems.clear();
        sourceItems.addAll(items);
        adapter.items = items;
        // Posted rather than run directly, so the reload task executes after the current call
        // returns, including when refreshList is invoked from clearView at the end of a drag.
        activity.recyclerView.post(new GroupShareReloadTask(activity));

        if (activity.groupItems != null && activity.groupItems.size() != 0){
            activity.addBackLayer.setBackground(activity.topRoundedDrawable);
        }else {
            activity.addBackLayer.setBackground(activity.roundedDrawable);
        }
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Home finishes the screen but still falls through to the base handler.
        if (id == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Works directly on the shared items list, so the on-screen order after a drag is the order
     * clearView saves.
     */
    public final class ItemDragCallback extends ItemTouchHelper.Callback {

        public final List<TodoTask> items;
        /**
         * Adapter position at drag start, compared with the drop position to tell whether the row
         * moved.
         */
        public int originalPosition;
        /**
         * Last target offered to canDropOver, or -1. It is reset at drag start and after each
         * swap, so at release it is set only if the row hovered over a target with no swap after.
         */
        public int overPosition;
        /**
         * Screen Y of the dragged row, captured once per release in onChildDraw; positionRecorded
         * guards that capture and is cleared when the state returns to idle.
         */
        public float lastDragY = 0;
        public boolean positionRecorded = false;

        public ItemDragCallback(List<TodoTask> items) {
            this.items = items;
        }

        @Override
        public final int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            LogUtil.log(1, "GroupShareAct", "--------------getMovementFlags------------------");
            // 只允许上下拖拽，不允许滑动
            return 196611;
        }

        @Override
        public final boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
            LogUtil.log(1, "GroupShareAct", "--------------onMove------------------");
            int fromPosition = viewHolder.getAdapterPosition();
            int toPosition = target.getAdapterPosition();
            // A long drag arrives as a series of these swaps, each applied to the shared list and
            // announced to the adapter.
            Collections.swap(items, fromPosition, toPosition);
            (recyclerView.getAdapter()).notifyItemMoved(fromPosition, toPosition);

            // Clearing here means a release right after a swap counts as a reorder, not a drop
            // onto another row.
            overPosition = -1;

            LogUtil.log(1, "GroupShareAct", new StringBuilder("--------------onMove------------------fromPosition=").append(fromPosition).append(" from_name=")
                    .append(items.get(fromPosition).title)
                    .append(" toPosition=").append(toPosition).append(" to_name=")
                    .append(items.get(toPosition).title).toString());
            return true;
        }

        @Override
        public final boolean canDropOver(RecyclerView recyclerView, RecyclerView.ViewHolder dragged, RecyclerView.ViewHolder target) {
            LogUtil.log(1, "GroupShareAct", "--------------canDropOver------------------");
            // Always accepts, and remembers the candidate so clearView can test whether the
            // release landed on it.
            overPosition = target.getAdapterPosition();
            return true;
        }

        @Override
        public final void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
            LogUtil.log(1, "GroupShareAct", "--------------onSwiped------------------");
        }

        @Override
        public final void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
            LogUtil.log(1, "GroupShareAct", "--------------onSelectedChanged------------------");
            // State 2 is ItemTouchHelper's drag state: dim the row and record where it started.
            if (actionState == 2) {
                if (viewHolder != null && viewHolder.itemView != null) {
                    viewHolder.itemView.setAlpha(0.5f);
                    originalPosition = viewHolder.getAdapterPosition();
                    overPosition = -1;

                }
            } else if (actionState == 0) {
                // Returning to idle re-arms the one-time Y capture in onChildDraw.
                positionRecorded = false;
            }
            // A holder that implements DialogListener gets onNegative when picked up and
            // onPositive in clearView on release.
            if (actionState != 0 &&
                    viewHolder instanceof DialogListener) {
                DialogListener listener = (DialogListener) viewHolder;
                listener.onNegative();
            }
        }

        @Override
        public final void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            LogUtil.log(1, "GroupShareAct", "--------------clearView------------------");
            viewHolder.itemView.setAlpha(1.0f);

            final int dropPosition = viewHolder.getAdapterPosition();
            boolean changeParent = false;

            // A position outside the list, such as -1 for a holder no longer bound, just reloads
            // from the repository.
            if (dropPosition >= items.size() || dropPosition < 0) {
                LogUtil.log(1, "GroupShareAct",
                        "--------------clearView--------IndexOutOfBoundsException----------" + dropPosition);
                refreshList(GroupShareAct.this);
            } else {
                if (overPosition > -1) {
                    // The holder is null when that row is not laid out, which leaves changeParent
                    // false.
                    RecyclerView.ViewHolder target = recyclerView.findViewHolderForAdapterPosition(overPosition);
                    View targetView = null;

                    if (target != null) {
                        targetView = target.itemView;
                    }
                    if (targetView != null) {
                        // 获取目标 item 在屏幕上的 Y 坐标
                        int[] location = new int[2];
                        targetView.getLocationOnScreen(location);
                        int childY = location[1];
                        LogUtil.log(1, "GroupShareAct", "--------------clearView------------------" + "target.childY=" + childY);
                        int childHeight = targetView.getHeight();
                        // Integer division: a 90 px row at screen Y 500 gives offset 30, so a
                        // release Y from 470 to 560 counts as dropping onto it.
                        float offset = childHeight / 3;
                        float minY = childY - offset;
                        float maxY = childY + childHeight - offset;
                        LogUtil.log(1, "GroupShareAct", "--------------clearView------------------" + "minY=" + minY);
                        LogUtil.log(1, "GroupShareAct", "--------------clearView------------------" + "maxY=" + maxY);

                        // 松手位置落在目标 item 范围内
                        changeParent = (lastDragY >= minY && lastDragY <= maxY);
                    }
                }
                if (changeParent) {
                    // Dropped onto a row: DateUtils.moveItem gets the dragged item, the target
                    // item and the user pair, then the screen reloads.
                    DateUtils.moveItem(GroupShareAct.this.activity, items.get(dropPosition), items.get(overPosition),
                            createUserId, goalUserId);
                    refreshList(GroupShareAct.this);
                } else {
                    LogUtil.log(1, "GroupShareAct", "--------------clearView------------------在空白区域释放");

                    // Released elsewhere but back at its starting position: nothing is saved and
                    // nothing reloads.
                    if (dropPosition == originalPosition) {
                        LogUtil.log(1, "GroupShareAct", "--------------clearView--------没有移动item----------");
                    } else {
                        LogUtil.log(1, "GroupShareAct", new StringBuilder("--------------clearView--------最后移动的item----------")
                                .append(items.get(dropPosition).title).toString());

                        GroupShareAct owner = GroupShareAct.this.activity;
                        TodoTask movedItem = items.get(dropPosition);
                        // Here startTime serves as an item's id, endTime as its parent's id and
                        // repeatCount as its order among siblings; the old parent is kept for
                        // refreshGroup.
                        long oldParentId = movedItem.endTime;
                        // Created on first use, then shared through the static field.
                        if (DateUtils.itemRepository == null) {
                            DateUtils.itemRepository = new ItemRepository2(owner);
                        }
                        List<TodoTask> descendants = DateUtils.itemRepository.getDescendants(movedItem.startTime,
                                createUserId, goalUserId);
                        // The moved row and all its descendants, none of which may become its new
                        // parent.
                        List<Long> excludedIds = new ArrayList<>();
                        excludedIds.add(movedItem.startTime);
                        if (descendants != null && descendants.size() > 0) {
                            for (TodoTask descendant : descendants) {
                                excludedIds.add(descendant.startTime);
                            }
                        }

                        boolean hasMoved;
                        // hasMoved drives the final reload. It is false only when there is no
                        // neighbor, and true after a save or after an abort, so an aborted move
                        // also reloads and the unsaved swaps disappear.
                        moveBlock:
                        {
                            // 取下一个 item（没有时取上一个）作为新的同级参照
                            TodoTask neighbor;
                            // The row after the drop position, or the one before if the row was
                            // dropped last, lends its parent: with [A, B under A, C] and C dragged
                            // to index 1, the list is [A, C, B], and the next row B makes C a
                            // child of A.
                            int nextPosition = dropPosition + 1;
                            if (nextPosition < items.size()) {
                                neighbor = items.get(nextPosition);
                            } else {
                                int previousPosition = dropPosition - 1;
                                if (previousPosition < 0) {
                                    hasMoved = false;
                                    break moveBlock;
                                }
                                neighbor = items.get(previousPosition);
                            }
                            // 不能移到自己或自己的子分组下
                            if (excludedIds.contains(neighbor.endTime)) {
                                hasMoved = true;
                                LogUtil.log(1, "UtilGroupShare",
                                        "--------------出现异常情况 立即终止------------------");
                                break moveBlock;
                            }

                            // The loop then numbers every row with this parent 1, 2, … in list
                            // order and collects them, with uncategorized rows placed at the
                            // front.
                            movedItem.endTime = neighbor.endTime;
                            List<TodoTask> siblings = new ArrayList<>();
                            int order = 1;
                            int uncategorizedCount = 0;
                            long otherUncategorizedId = 0L;
                            for (TodoTask item : items) {
                                if (item.endTime == movedItem.endTime) {
                                    item.repeatCount = order;
                                    order++;
                                    if (item.title.trim().equals("未分类")) {
                                        uncategorizedCount++;
                                        long itemId = item.startTime;
                                        if (itemId != movedItem.startTime) {
                                            // Id of an uncategorized sibling other than the moved
                                            // row, used for merging.
                                            otherUncategorizedId = itemId;
                                        }
                                        siblings.add(0, item);
                                    } else {
                                        siblings.add(item);
                                    }
                                }
                            }
                            if (movedItem.title.trim().equals("未分类")) {
                                // Two uncategorized rows under one parent are merged by
                                // DateUtils.mergeUncategorized instead of saving the new order.
                                if (uncategorizedCount > 1) {
                                    DateUtils.mergeUncategorized(owner, createUserId, goalUserId,
                                            movedItem.startTime, otherUncategorizedId);
                                } else {
                                    // The moved row is the only uncategorized one, so renumbering
                                    // puts it first before saving.
                                    int index = 1;
                                    for (TodoTask sibling : siblings) {
                                        sibling.repeatCount = index;
                                        index++;
                                    }
                                    DateUtils.itemRepository.updateItems(siblings.toArray(new TodoTask[siblings.size()]));
                                }
                            } else {
                                // Without an uncategorized sibling the list-order numbers already
                                // match the sibling order. With one, renumbering follows its move
                                // to the front: [X, 未分类, Y], first numbered 1, 2, 3, becomes 未分类
                                // 1, X 2, Y 3.
                                if (uncategorizedCount > 0) {
                                    int index = 1;
                                    for (TodoTask sibling : siblings) {
                                        sibling.repeatCount = index;
                                        index++;
                                    }
                                }
                                DateUtils.itemRepository.updateItems(siblings.toArray(new TodoTask[siblings.size()]));
                            }
                            // Called after every save or merge, with the parent the row left.
                            DateUtils.refreshGroup(createUserId, goalUserId, oldParentId, owner);
                            hasMoved = true;
                        }
                        if (hasMoved) {
                            refreshList(GroupShareAct.this);
                        }
                    }
                }
            }
            // Reached on every release, including the out-of-range and no-move paths.
            if (viewHolder instanceof DialogListener) {
                DialogListener listener = (DialogListener) viewHolder;
                listener.onPositive();
            }

            super.clearView(recyclerView, viewHolder);
        }

        @Override
        public final void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
            super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
            // After the finger lifts, drawing continues in drag state with isCurrentlyActive false
            // while the row settles. The first such frame supplies the release Y that clearView
            // tests.
            if (actionState == 2 && !isCurrentlyActive) {
                if (!positionRecorded) {
                    // 记录松手时 item 的 Y 坐标
                    int[] location = new int[2];
                    viewHolder.itemView.getLocationOnScreen(location);
                    lastDragY = location[1];
                    positionRecorded = true;
                    LogUtil.log(1, "GroupShareAct", "--------------onChildDraw------------------" + "输出释放时的坐标=" + lastDragY);
                }
            }
        }

    }

}
