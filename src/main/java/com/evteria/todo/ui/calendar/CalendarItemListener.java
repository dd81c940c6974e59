package com.evteria.todo.ui.calendar;

import app.repeat.TwoButtonDialog;
import app.taskshare.dialogs.NoteListFragment;
import app.todo.ui.TaskDelayController;
import app.model2.TodoItem2;
import app.model2.TodoView;
import toast.ToastUtils;
import app.util.DateUtil;
import app.util.LogUtil;
import lanranex.RepeatDeleteCallback;
import lanranex.SyncCallback;

import android.content.Intent;

import com.evteria.todo.MyApplication;
import com.evteria.todo.ui.list.TaskAct;
import com.evteria.todo.ui.login.LoginAct;

import java.util.ArrayList;

/**
 * 注册TodoList列表中Item的功能按钮点击事件
 */
public final class CalendarItemListener implements TaskCalendarAdapter.OnSlideActionListener {

    /**
     * The fragment that owns the lists, handlers, view models and dialogs used by every action.
     */
    public final CalendarFragment fragment;

    /**
     * 列表项中功能按钮的监听事件回调
     *
     * @param todoFragment 父视图
     */
    public CalendarItemListener(CalendarFragment todoFragment) {
        fragment = todoFragment;
    }

    /**
     * Pending calendar-point and list reloads are cancelled first, so neither worker starts a
     * refill while the editor opens; a runnable already running is not stopped. A TYPE_COUNT
     * outside 1 to 6 leaves tempView null, and nothing opens.
     */
    @Override
    public void onStateChange(int position, int TYPE_COUNT) {
        LogUtil.log(1, "CalendarFragment", "initRecyclerView ---> onClickItem start");
        //取消自动刷新
        fragment.workerHandler1.removeCallbacks(fragment.refreshRunnable);
        fragment.workerHandler2.removeCallbacks(fragment.recyclerRefreshRunnable);
        TodoView tempView = null;
        ArrayList<TodoView> tasks;
        switch (TYPE_COUNT) {
            case 1:
                tasks = fragment.todoTasks;
                tempView = tasks.get(position);
                break;
            case 2:
                tasks = fragment.planTasks;
                tempView = tasks.get(position);
                break;
            case 3:
                tasks = fragment.overdueTasks;
                tempView = tasks.get(position);
                break;
            case 4:
                tasks = fragment.reminderTasks;
                tempView = tasks.get(position);
                break;
            case 5:
                tasks = fragment.otherTasks;
                tempView = tasks.get(position);
                break;
            case 6:
                tasks = fragment.handledTasks;
                tempView = tasks.get(position);
                break;
        }
        if (tempView != null) {
            //点击RecyclerView中的Item进入任务编辑界面
            Intent itemIntent = new Intent(fragment.activity, TaskAct.class);
            itemIntent.putExtra("taskId_edit", tempView.createdTime);
            // colorIndex below 3 sends selfGroup true. An index of 3 or more sends selfGroup false
            // and also userId_goal 0. Example: colorIndex 2 gives true and 3 gives false.
            if (tempView.colorIndex < 3) {
                itemIntent.putExtra("selfGroup", true);
            } else {
                itemIntent.putExtra("selfGroup", false);
                itemIntent.putExtra("userId_goal", 0);
            }
            itemIntent.putExtra("day_into", MyApplication.cachedMinDate.toString());
            itemIntent.putExtra("date_start_target", DateUtil.DATE_TIME_SEC.format(tempView.startCalendar.getTime()));
            itemIntent.putExtra("date_end_target", DateUtil.DATE_TIME_SEC.format(tempView.endCalendar.getTime()));
            fragment.startActivity(itemIntent);
        }
        LogUtil.log(1, "CalendarFragment", "initRecyclerView ---> onClickItem end");
    }

    /**
     * Opens TaskDelayController's delay dialog for the row. The controller is created once and
     * reused. Its callback is replaced after each show with a new SyncAfterDeleteCallback, which
     * closes swipe menus and reloads the lists once a delay is made.
     */
    @Override
    public void onShare(int position, int TYPE_COUNT) {
        TodoView tempView = null;
        ArrayList<TodoView> tasks;
        switch (TYPE_COUNT) {
            case 1:
                tasks = fragment.todoTasks;
                tempView = tasks.get(position);
                break;
            case 2:
                tasks = fragment.planTasks;
                tempView = tasks.get(position);
                break;
            case 3:
                tasks = fragment.overdueTasks;
                tempView = tasks.get(position);
                break;
            case 4:
                tasks = fragment.reminderTasks;
                tempView = tasks.get(position);
                break;
            case 5:
                tasks = fragment.otherTasks;
                tempView = tasks.get(position);
                break;
            case 6:
                tasks = fragment.handledTasks;
                tempView = tasks.get(position);
                break;
        }
        if (tempView != null) {
            TodoView taskDTO = tempView;
            if (fragment.actionMenu == null) {
                fragment.actionMenu = new TaskDelayController(fragment.activity);
            }
            fragment.actionMenu.showDelayDialog(taskDTO.createdTime, taskDTO);
            fragment.actionMenu.callback = new SyncAfterDeleteCallback(this);
        }
    }

    @Override
    public void onDelete(int position, int TYPE_COUNT) {
        if (MyApplication.cachedMinDate.isAfter(fragment.selectedDate)) {
            ToastUtils.show(fragment.activity, "不能删除未来日期的记录！");
        } else {
            TodoView repeatDTO = null;
            switch (TYPE_COUNT) {
                case 1:
                    ArrayList<TodoView> tasks = fragment.todoTasks;
                    repeatDTO = tasks.get(position);
                    break;
                case 2:
                    tasks = fragment.planTasks;
                    repeatDTO = tasks.get(position);
                    break;
                case 3:
                    tasks = fragment.overdueTasks;
                    repeatDTO = tasks.get(position);
                    break;
                case 4:
                    tasks = fragment.reminderTasks;
                    repeatDTO = tasks.get(position);
                    break;
                case 5:
                    tasks = fragment.otherTasks;
                    repeatDTO = tasks.get(position);
                    break;
                case 6:
                    tasks = fragment.handledTasks;
                    repeatDTO = tasks.get(position);
                    break;
            }
            LogUtil.log(1, "CalendarFragment", "点击删除的Repeat id=" + repeatDTO.startTime + "  target=" + TYPE_COUNT);
            long tempId = repeatDTO.startTime;
            if (tempId > 0) {
                if (fragment.confirmDialog == null) {
                    fragment.confirmDialog = new TwoButtonDialog();
                }
                // The dialog object is reused, so its listener is replaced on every delete.
                fragment.confirmDialog.listener = new RepeatDeleteCallback(fragment, tempId);
                fragment.confirmDialog.show4(fragment.activity, "删除处理记录", "删除任务在" + MyApplication.cachedMinDate.toString() + "的处理记录？", "删除", "取消");
            } else {
                ToastUtils.show(fragment.activity, "不能删除待办任务的记录！");
            }
        }
    }

    /**
     * Users with userId 0 or less are sent to LoginAct. Otherwise the progress record for the
     * row's createdTime decides: a missing or isSynced record gives the deleted toast, sortOrder
     * below 4 opens the status dialog, and 4 or more gives the permission toast. Example:
     * sortOrder 3 opens the dialog and 4 does not.
     */
    @Override
    public void onDelay(int position, int TYPE_COUNT) {
        //登录状态下才允许操作
        if (MyApplication.userId > 0) {
            TodoView progressDTO = null;
            switch (TYPE_COUNT) {
                case 1:
                    ArrayList<TodoView> temp = fragment.todoTasks;
                    progressDTO = temp.get(position);
                    break;
                case 2:
                    temp = fragment.planTasks;
                    progressDTO = temp.get(position);
                    break;
                case 3:
                    temp = fragment.overdueTasks;
                    progressDTO = temp.get(position);
                    break;
                case 4:
                    temp = fragment.reminderTasks;
                    progressDTO = temp.get(position);
                    break;
                case 5:
                    temp = fragment.otherTasks;
                    progressDTO = temp.get(position);
                    break;
                case 6:
                    temp = fragment.handledTasks;
                    progressDTO = temp.get(position);
                    break;
            }
            if (progressDTO != null) {
                //查询协同成员权限
                TodoItem2 tempDTO = fragment.taskViewModel.getProgress(MyApplication.userId, progressDTO.createdTime);
                // Swipe menus are closed only on the two toast paths; the dialog path leaves them
                // open.
                if (tempDTO == null || tempDTO.isSynced) {
                    //清除滑动使用过的数据
                    ArrayList<SlideItem_CalendarItem> temp1 = TaskCalendarAdapter.slideItems;
                    if (temp1 != null) {
                        TaskCalendarAdapter.closeAllSlides();
                        temp1.clear();
                    }
                    ToastUtils.show(fragment.activity, "任务已被删除");
                } else if (tempDTO.sortOrder < 4) {
                    if (fragment.statusDialog == null) {
                        fragment.statusDialog = new NoteListFragment(fragment.activity);
                    }
                    fragment.statusDialog.show(progressDTO.createdTime);
                    // Set after show, so it replaces the listener from the previous use.
                    fragment.statusDialog.listener = new SyncCallback(fragment);
                } else {
                    //清除滑动使用过的数据
                    ArrayList<SlideItem_CalendarItem> temp1 = TaskCalendarAdapter.slideItems;
                    if (temp1 != null) {
                        TaskCalendarAdapter.closeAllSlides();
                        temp1.clear();
                    }
                    ToastUtils.show(fragment.activity, "协同权限已失效");
                }
            }
        } else {
            fragment.startActivity(new Intent(fragment.activity, LoginAct.class));
        }
    }
}
