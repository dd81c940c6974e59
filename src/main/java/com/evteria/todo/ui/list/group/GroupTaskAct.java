/*
 * Shows the user's groups as a flat list in a RecyclerView and lets the user reorder or reparent
 * them by dragging. onCreate loads the flat tree into tasks, and the same list object is handed to
 * DragSortCallback. refreshTasks reloads that list in place after drops and after edits reported
 * back through editResultLauncher. During a drag, DragSortCallback swaps items, records the
 * hovered target and the release position. In clearView it then either drops the group onto the
 * target or moves it under its neighbour's parent and renumbers the siblings. The add area's
 * background switches between fully rounded and top-rounded depending on whether the list is
 * empty.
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

import androidx.appcompat.app.ActionBar;
import base.BaseActivity;
import app.repeat.DialogListener;
import app.group.GroupTaskAddClickListener;
import app.group.GroupTaskRefreshListener;
import app.group.GroupTaskReloadTask;
import app.model2.TodoTemplate;
import app.repository.TaskRepository2;
import app.util.LogUtil;
import app.util.ScreenUtil;
import app.todo.group.GroupTaskUtil;
import app.repo.ProgressViewModel;
import app.repo.TaskStatsViewModel;

import com.evteria.todo.MyApplication;
import com.evteria.todo.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/*
* 分组任务管理界面
* */
public class GroupTaskAct extends BaseActivity {
    public GroupTaskAct activity;
    public GroupAdapter taskAdapter;
    /**
     * addLayer receives clicks for adding a group; addBackLayer only carries the background that
     * changes with the list state.
     */
    public Layer addLayer, addBackLayer;
    public TaskStatsViewModel taskViewModel;
    /**
     * Kept as a single list instance: refreshTasks clears and refills it rather than replacing it,
     * so DragSortCallback, which holds this reference, sees the reloaded data.
     */
    public List<TodoTemplate> tasks = new ArrayList<>();
    public GuideGroupDeleter touchHelper;
    public RecyclerView recyclerView;
    public long lastRefreshTime = 0;

    public int minorColor, cornerRadius;
    /**
     * plainBackground rounds all four corners; cornerBackground rounds only the top two. Both use
     * minorColor.
     */
    public GradientDrawable plainBackground, cornerBackground;

    //接收Activity返回的数据
    public final androidx.activity.result.ActivityResultLauncher editResultLauncher = registerForActivityResult(new androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult(), new androidx.activity.result.ActivityResultCallback() {
        @Override
        public final void onActivityResult(Object object) {
            androidx.activity.result.ActivityResult result = (androidx.activity.result.ActivityResult) object;
            // The list reloads only on an OK result with data and hasChange true. A close or
            // cancel from the edit screen leaves the list as it is.
            if (result.getData() != null && result.getResultCode() == RESULT_OK) {
                Intent data = result.getData();
                int initMarker = GroupTaskEditAct.NO_FLAG;
                boolean ifChange = data.getBooleanExtra("hasChange", false);
                if (ifChange) {//是否有修改？
                    refreshTasks(GroupTaskAct.this);
                }
            }
        }
    });

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_group);

        activity = this;
        ViewModelProvider provider = new ViewModelProvider(this);
        taskViewModel = provider.get(TaskStatsViewModel.class);
        ProgressViewModel progressViewModel = provider.get(ProgressViewModel.class);

        Toolbar toolbar = findViewById(R.id.act_group_toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle("管理分组");
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        addLayer = findViewById(R.id.act_group_layer_add_click);
        addBackLayer = findViewById(R.id.act_group_layer_add_back);
        addLayer.setOnClickListener(new GroupTaskAddClickListener(this));

        minorColor = androidx.core.content.ContextCompat.getColor(activity, R.color.user_back_minor);
        // 15 dp converted to pixels, used as the corner radius for both backgrounds.
        cornerRadius = ScreenUtil.dpToPx(activity, 15f);
        plainBackground = new GradientDrawable();
        plainBackground.setShape(GradientDrawable.RECTANGLE);
        plainBackground.setCornerRadius(cornerRadius);//设置圆角
        plainBackground.setColor(minorColor);
        cornerBackground = new GradientDrawable();
        cornerBackground.setShape(GradientDrawable.RECTANGLE);
        // Radii come in x/y pairs for top-left, top-right, bottom-right and bottom-left, so only
        // the top two corners are rounded.
        cornerBackground.setCornerRadii(new float[]{cornerRadius, cornerRadius,
                cornerRadius, cornerRadius,
                0, 0,
                0, 0
        });
        cornerBackground.setColor(minorColor);

        // 获取 RecyclerView
        recyclerView = findViewById(R.id.act_group_recyclerview);
        recyclerView.setLayoutManager(new androidx.recyclerview.widget.LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        // 创建数据
        tasks = taskViewModel.repository.getFlatTree(MyApplication.userId);
        taskAdapter = new GroupAdapter(-1, tasks);

        // 设置适配器
        recyclerView.setAdapter(taskAdapter);
        taskAdapter.listener = new GroupTaskClickListener(this);

        // An empty list gets the fully rounded background, a non-empty one the top-rounded one.
        // refreshTasks repeats this same choice after each reload.
        if (null == tasks || tasks.size() == 0)
            addBackLayer.setBackground(plainBackground);
        else
            addBackLayer.setBackground(cornerBackground);

        SwipeRefreshLayout swipeRefreshLayout = findViewById(R.id.act_group_swipeRefresh);
        swipeRefreshLayout.setOnRefreshListener(new GroupTaskRefreshListener(this, swipeRefreshLayout));

        // The callback receives the same tasks list, so swaps in onMove and the positions read in
        // clearView both refer to the list refreshTasks refills.
        DragSortCallback callback = new DragSortCallback(tasks);
        new ItemTouchHelper(callback).attachToRecyclerView(recyclerView);
    }

    /**
     * Holds the state of one drag. dragFromPosition comes from onSelectedChanged,
     * dragTargetPosition from canDropOver (and is reset by onMove), and dragLastY from
     * onChildDraw. clearView combines them when the item is released.
     */
    public final class DragSortCallback extends ItemTouchHelper.Callback {//手势拖动监听器
        public int dragFromPosition;
        public float dragLastY = 0f;
        public boolean hasRecordedDragY = false;
        public int dragTargetPosition;
        public final List<TodoTemplate> tasks;

        public DragSortCallback(List<TodoTemplate> tasks) {
            this.tasks = tasks;
        }

        @Override
        public final void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
            LogUtil.log(1, "GroupTaskAct", "--------------onSelectedChanged------------------");
            if (actionState == ItemTouchHelper.ACTION_STATE_DRAG) {//开始移动
                //改变子项的透明度实现拖动弹出效果
                if (viewHolder != null && viewHolder.itemView != null) {
                    viewHolder.itemView.setAlpha(0.5f);
                    // 记录拖动开始位置
                    dragFromPosition = viewHolder.getAdapterPosition();
                    // No drop target exists until canDropOver reports one.
                    dragTargetPosition = RecyclerView.NO_POSITION;
                }
            } else if (actionState == ItemTouchHelper.ACTION_STATE_IDLE) {// 释放移动
                // Lets onChildDraw record the release position again on the next drag.
                hasRecordedDragY = false;
            }

            // While a drag starts or moves, a holder that implements DialogListener gets
            // onNegative. clearView calls onPositive on it when the item is released.
            if (actionState != ItemTouchHelper.ACTION_STATE_IDLE) {//包含了开始移动和移动中的状态
                if (viewHolder instanceof DialogListener) {
                    DialogListener listener = (DialogListener) viewHolder;
                    listener.onNegative();
                }
            }
        }

        @Override
        public final void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            LogUtil.log(1, "GroupTaskAct", "--------------clearView------------------");
            viewHolder.itemView.setAlpha(1f);//释放时子项透明度改为1，不透明

            // This is the holder's position after every swap made in onMove; comparing it with
            // dragFromPosition shows whether the item actually moved.
            int fromPosition = viewHolder.getAdapterPosition();
            // A position outside the list just reloads the list from the repository.
            if (fromPosition >= tasks.size() || fromPosition < 0) {
                LogUtil.log(1, "GroupTaskAct", "--------------clearView--------IndexOutOfBoundsException----------" + fromPosition);
                refreshTasks(activity);
            } else {
                boolean ifTargetOver = false;//是否在目标上释放
                // A target counts only if canDropOver set one, no later onMove reset it, and its
                // view is still laid out.
                if (dragTargetPosition > -1) {
                    RecyclerView.ViewHolder targetHolder = recyclerView.findViewHolderForAdapterPosition(dragTargetPosition);
                    View target = targetHolder != null ? targetHolder.itemView : null;
                    if (null != target) {
                        int[] location = new int[2];
                        target.getLocationOnScreen(location); // 获取目标项在屏幕上的坐标
                        int targetChildY = location[1];
                        LogUtil.log(1, "GroupTaskAct", "--------------clearView------------------target.childY=" + targetChildY);
                        // The drop band starts a third of the target's height above its top and
                        // ends two thirds of its height below the top. For example, a top of 600
                        // and a height of 90 give the range 570 to 660, using integer division on
                        // the height.
                        float targetFontY = targetChildY - target.getHeight() / 3;//向上延伸
                        float targetBackY = targetChildY + target.getHeight() - target.getHeight() / 3;//向上延伸
                        LogUtil.log(1, "GroupTaskAct", "--------------clearView------------------minY=" + targetFontY);
                        LogUtil.log(1, "GroupTaskAct", "--------------clearView------------------maxY=" + targetBackY);
                        // dragLastY is the dragged item's screen top, recorded after release in
                        // onChildDraw.
                        if (dragLastY >= targetFontY && dragLastY <= targetBackY) ifTargetOver = true;
                    }
                }

                if (ifTargetOver) {
                    // Dropping onto a target passes the moved group and the target group to
                    // onGroupDropped, then reloads the list.
                    GroupTaskUtil.onGroupDropped(activity, tasks.get(fromPosition), tasks.get(dragTargetPosition));
                    refreshTasks(activity);
                } else {//移动到尽头，松开
                    LogUtil.log(1, "GroupTaskAct", "--------------clearView------------------在空白区域释放");
                    // Released at its starting position: nothing is saved and nothing is reloaded.
                    if (fromPosition == dragFromPosition) {
                        LogUtil.log(1, "GroupTaskAct", "--------------clearView--------没有移动item----------");
                    } else {
                        LogUtil.log(1, "GroupTaskAct", "--------------clearView--------最后移动的item----------" + tasks.get(fromPosition).title);
                        // 移出原父分组，归入相邻分组所在的父分组
                        GroupTaskAct context = activity;
                        TodoTemplate movedGroup = tasks.get(fromPosition);
                        long oldParentId = movedGroup.endTime;
                        // The shared repository is created on first use.
                        if (GroupTaskUtil.groupStore == null) {
                            GroupTaskUtil.groupStore = new TaskRepository2(context);
                        }
                        List<TodoTemplate> childGroups = GroupTaskUtil.groupStore.getChildren(MyApplication.userId, movedGroup.startTime);
                        // 自身及子分组的id
                        ArrayList<Long> selfAndChildIds = new ArrayList<>();
                        // Holds the moved group's id plus its children's ids. Taking the parent of
                        // a neighbour whose parent is in this set would place the group under
                        // itself or one of its own children.
                        selfAndChildIds.add(movedGroup.startTime);
                        if (childGroups != null && childGroups.size() > 0) {
                            for (TodoTemplate child : childGroups) {
                                selfAndChildIds.add(child.startTime);
                            }
                        }
                        // The neighbour is the item below the new position, or the item above when
                        // the group ends up last. If the list holds only this item, nothing is
                        // saved and the reload is skipped.
                        int nextPosition = fromPosition + 1;
                        boolean ifRefresh;
                        unSubGroup:
                        {
                            TodoTemplate neighbor;
                            if (nextPosition < tasks.size()) {
                                neighbor = tasks.get(nextPosition);
                                // The move is abandoned, but the list is still reloaded so the
                                // swaps shown on screen are undone.
                                if (selfAndChildIds.contains(neighbor.endTime)) {
                                    ifRefresh = true;
                                    LogUtil.log(1, "UtilGroupTask", "--------------出现异常情况 立即终止------------------");
                                    break unSubGroup;
                                }
                            } else {
                                int prevPosition = fromPosition - 1;
                                if (prevPosition < 0) {
                                    ifRefresh = false;
                                    break unSubGroup;
                                }
                                neighbor = tasks.get(prevPosition);
                                if (selfAndChildIds.contains(neighbor.endTime)) {
                                    ifRefresh = true;
                                    LogUtil.log(1, "UtilGroupTask", "--------------出现异常情况 立即终止------------------");
                                    break unSubGroup;
                                }
                            }
                            // The group takes the neighbour's parent. Every item with that parent
                            // is then numbered in list order, including the moved group itself.
                            movedGroup.endTime = neighbor.endTime;
                            // 同一父分组下重新编号，未分类排在最前
                            ArrayList<TodoTemplate> siblings = new ArrayList<>();
                            long otherUncategorizedId = 0;
                            int nextIndex = 1;
                            int uncategorizedCount = 0;
                            // Items titled 未分类 go to the front of siblings while the others keep
                            // list order. For example, list order A, 未分类, B numbers them 1, 2, 3
                            // and gives siblings 未分类, A, B.
                            for (TodoTemplate item : tasks) {
                                if (item.endTime == movedGroup.endTime) {
                                    item.repeatCount = nextIndex;
                                    nextIndex++;
                                    if (item.title.trim().equals("未分类")) {
                                        uncategorizedCount++;
                                        long itemId = item.startTime;
                                        if (itemId != movedGroup.startTime) {
                                            otherUncategorizedId = itemId;
                                        }
                                        siblings.add(0, item);
                                    } else {
                                        siblings.add(item);
                                    }
                                }
                            }
                            // uncategorizedCount includes the moved group, because its endTime was
                            // already changed. A count above 1 means the new parent already had
                            // another 未分类, and otherUncategorizedId holds the last such id found.
                            if (movedGroup.title.trim().equals("未分类")) {
                                // If the new parent already has another 未分类, the two are passed to
                                // moveGroupUnder instead of saving the new order.
                                if (uncategorizedCount > 1) {
                                    GroupTaskUtil.moveGroupUnder(context, movedGroup.startTime, otherUncategorizedId);
                                } else {
                                    // Renumbering in siblings order puts 未分类 first. In the example
                                    // above this gives 未分类 1, A 2, B 3.
                                    int index = 1;
                                    for (TodoTemplate item : siblings) {
                                        item.repeatCount = index;
                                        index++;
                                    }
                                    GroupTaskUtil.groupStore.updateTasks(siblings.toArray(new TodoTemplate[siblings.size()]));
                                }
                            } else {
                                // Renumbering is only needed when a 未分类 was moved to the front;
                                // otherwise the numbers from the loop already match the siblings
                                // order.
                                if (uncategorizedCount > 0) {
                                    int index = 1;
                                    for (TodoTemplate item : siblings) {
                                        item.repeatCount = index;
                                        index++;
                                    }
                                }
                                GroupTaskUtil.groupStore.updateTasks(siblings.toArray(new TodoTemplate[siblings.size()]));
                            }
                            // refreshGroupOrder is called with the parent the group just left.
                            // ifRefresh is then set so the list reloads with the saved order.
                            GroupTaskUtil.refreshGroupOrder(context, oldParentId);
                            ifRefresh = true;
                        }
                        if (ifRefresh) refreshTasks(activity);
                    }
                }
            }

            // Runs on every release, pairing with the onNegative call made while dragging.
            if (viewHolder instanceof DialogListener) {
                DialogListener listener = (DialogListener) viewHolder;
                listener.onPositive();
            }

            // The base implementation resets the item view's drag state after the custom handling.
            super.clearView(recyclerView, viewHolder);
        }

        @Override
        public final int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            LogUtil.log(1, "GroupTaskAct", "--------------getMovementFlags------------------");
            //只允许上下拖动，不允许侧滑
            return 196611;
        }

        @Override
        public final void onChildDraw(Canvas canvas, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder,
                float dX, float dY, int actionState, boolean isCurrentlyActive) {
            super.onChildDraw(canvas, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
            // 拖动释放时记录一次子项的纵坐标
            if (actionState == ItemTouchHelper.ACTION_STATE_DRAG && !isCurrentlyActive && !hasRecordedDragY) {
                // Recorded only once per drag and only after the finger lifts (isCurrentlyActive
                // false). The item's screen top is kept here for clearView's drop-band test.
                int[] location = new int[2];
                viewHolder.itemView.getLocationOnScreen(location);
                dragLastY = location[1];
                hasRecordedDragY = true;
                LogUtil.log(1, "GroupTaskAct", "--------------onChildDraw------------------输出释放时的坐标=" + dragLastY);
            }
        }

        @Override
        public final boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {//拖动过程
            LogUtil.log(1, "GroupTaskAct", "--------------onMove------------------");
            int fromPosition = source.getAdapterPosition();//拖拽的item的下标
            int toPosition = target.getAdapterPosition();//拖动要插入的item的下标
            // The swapped data and the adapter notice keep the list and the display in step. The
            // target is then reset, so a hover that has just caused a swap does not count as a
            // drop.
            Collections.swap(tasks, fromPosition, toPosition);//刷新列表数据
            recyclerView.getAdapter().notifyItemMoved(fromPosition, toPosition);//刷新适配器数据
            dragTargetPosition = RecyclerView.NO_POSITION;
            LogUtil.log(1, "GroupTaskAct", "--------------onMove------------------fromPosition=" + fromPosition + " from_name=" + tasks.get(fromPosition).title + " toPosition=" + toPosition + " to_name=" + tasks.get(toPosition).title);
            return true;
        }

        @Override
        public final boolean canDropOver(RecyclerView recyclerView, RecyclerView.ViewHolder dragged, RecyclerView.ViewHolder current) {
            LogUtil.log(1, "GroupTaskAct", "--------------canDropOver------------------");
            // Records the item currently hovered. clearView uses it unless a later onMove reset
            // it.
            dragTargetPosition = current.getAdapterPosition();
            return true;
        }

        @Override
        public final void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
            LogUtil.log(1, "GroupTaskAct", "--------------onSwiped------------------");
        }
    }

    //加载tasks之后的逻辑
    public static void refreshTasks(GroupTaskAct activity) {
        // Reloads from the repository and refills tasks in place, keeping the list object that
        // DragSortCallback holds.
        List<TodoTemplate> newlist = activity.taskViewModel.repository.getFlatTree(MyApplication.userId);
        activity.tasks.clear();
        activity.tasks.addAll(newlist);
        GroupAdapter adapter = activity.taskAdapter;
        // allGroups gets its own copy, while groups points at the shared list.
        adapter.allGroups.clear();
        adapter.allGroups.addAll(activity.tasks);
        adapter.groups = activity.tasks;
        // 通过RecyclerView发布Runnable
        activity.recyclerView.post(new GroupTaskReloadTask(activity));

        // The same background choice as in onCreate, made again for the reloaded list.
        if (null == activity.tasks || activity.tasks.size() == 0)
            activity.addBackLayer.setBackground(activity.plainBackground);
        else
            activity.addBackLayer.setBackground(activity.cornerBackground);
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The toolbar's up arrow closes the screen; the event is still passed to super afterwards.
        if (id == android.R.id.home) finish();//点击返回图标关闭界面
        return super.onOptionsItemSelected(item);
    }
}
