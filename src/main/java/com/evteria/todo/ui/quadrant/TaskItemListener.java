/*
 * Handles the swipe actions of the quadrant's task rows. Each callback maps taskType 1, 2 or 3 to
 * the activity's currentTasks, upcomingTasks or overdueTasks and takes the row at position from
 * that list; any other type does nothing. Delete and delay first look up the stored task by userId
 * and createdTime through quadrantViewModel, then either open a dialog or show a hint toast. Share
 * opens the TaskDelayController dialog, and state change opens TaskAct for editing. Each dialog is
 * created once, stored on the activity and reused.
 */
package com.evteria.todo.ui.quadrant;

import android.content.Intent;

import com.evteria.todo.MyApplication;
import com.evteria.todo.ui.calendar.TaskCalendarAdapter;
import com.evteria.todo.ui.list.TaskAct;
import com.evteria.todo.ui.login.LoginAct;

import java.text.DateFormat;

import app.quadrant.QuadrantConfirmListener;
import app.quadrant.QuadrantSyncListener;
import app.model2.TodoItem2;
import app.model2.TodoView;
import app.todo.ui.DeleteTaskDialogHelper;
import app.todo.ui.TaskDelayController;
import app.taskshare.dialogs.NoteListFragment;
import toast.ToastUtils;
import app.util.DateUtil;

public final class TaskItemListener implements TaskCalendarAdapter.OnSlideActionListener {
    /**
     * Supplies the three lists, the view model and the lazily made dialogs, and through self the
     * Context for every dialog, toast and intent.
     */
    public final QuadrantAct activity;

    public TaskItemListener(QuadrantAct activity) {
        this.activity = activity;
    }

    @Override
    public void onDelete(final int position, final int taskType) {
        final TodoView viewItem;
        switch (taskType) {
            case 1: {
                viewItem = activity.currentTasks.get(position);
                break;
            }
            case 2: {
                viewItem = activity.upcomingTasks.get(position);
                break;
            }
            case 3: {
                viewItem = activity.overdueTasks.get(position);
                break;
            }
            default: {
                viewItem = null;
                break;
            }
        }
        if (viewItem != null) {
            String hint;
            final TodoItem2 entityTask = activity.quadrantViewModel.getProgress(MyApplication.userId, viewItem.createdTime);
            // A missing or already synced entity stops here with the last hint. For an unsynced
            // one, sortOrder picks the branch: below 3 opens the delete confirmation, 3 gives the
            // first hint, and 4 or more gives the second. Example: sortOrder 3 closes the slides
            // and shows the first hint with no dialog.
            if ((entityTask != null) && !entityTask.isSynced) {
                final int goalSortOrder = entityTask.sortOrder;
                if (goalSortOrder < 4) {
                    if (goalSortOrder < 3) {
                        if (activity.deleteTaskDialog == null) {
                            activity.deleteTaskDialog = new DeleteTaskDialogHelper(activity.self);
                        }
                        activity.deleteTaskDialog.showDeleteConfirm(viewItem.createdTime);
                        // The callback is replaced on every delete, so the reused dialog reports
                        // to a new QuadrantConfirmListener for this activity.
                        activity.deleteTaskDialog.taskCallback = new QuadrantConfirmListener(activity);
                        return;
                    } else {
                        hint = "不能删除他人分享给自己的事项，可以到\"设置-协同他人\"中拒绝他人的分享。";
                    }
                } else {
                    hint = "协同权限已失效";
                }
            } else {
                hint = "任务已被删除";
            }
            // Slides are closed only on the toast paths; the dialog path has already returned.
            if (TaskCalendarAdapter.slideItems != null) {
                TaskCalendarAdapter.closeAllSlides();
                TaskCalendarAdapter.slideItems.clear();
            }
            ToastUtils.show(activity.self, hint);
        }
    }

    @Override
    public void onDelay(final int position, final int taskType) {
        // Logged-out users (userId 0 or below) are sent to LoginAct before any row is looked up.
        if (MyApplication.userId > 0) {
            final TodoView viewItem;
            switch (taskType) {
                case 1: {
                    viewItem = activity.currentTasks.get(position);
                    break;
                }
                case 2: {
                    viewItem = activity.upcomingTasks.get(position);
                    break;
                }
                case 3: {
                    viewItem = activity.overdueTasks.get(position);
                    break;
                }
                default: {
                    viewItem = null;
                    break;
                }
            }
            if (viewItem != null) {
                String hint;
                final TodoItem2 entityTask = activity.quadrantViewModel.getProgress(MyApplication.userId, viewItem.createdTime);
                if ((entityTask != null) && !entityTask.isSynced) {
                    final int goalSortOrder = entityTask.sortOrder;
                    // Unlike onDelete, every sortOrder below 4 opens the dialog, and 4 or more
                    // gets the hint.
                    if (goalSortOrder < 4) {
                        if (activity.taskCompleteDialog == null) {
                            activity.taskCompleteDialog = new NoteListFragment(activity.self);
                        }
                        activity.taskCompleteDialog.show(viewItem.createdTime);
                        // Assigned after show on each call, replacing the previous listener on the
                        // reused dialog.
                        activity.taskCompleteDialog.listener = new QuadrantSyncListener(activity);
                        return;
                    } else {
                        hint = "协同权限已失效";
                    }
                } else {
                    hint = "任务已被删除";
                }
                if (TaskCalendarAdapter.slideItems != null) {
                    TaskCalendarAdapter.closeAllSlides();
                    TaskCalendarAdapter.slideItems.clear();
                }
                ToastUtils.show(activity.self, hint);
            }
        } else {
            activity.startActivity(new Intent(activity.self, LoginAct.class));
        }
    }

    @Override
    public void onShare(final int position, final int taskType) {
        final TodoView viewItem;
        switch (taskType) {
            case 1: {
                viewItem = activity.currentTasks.get(position);
                break;
            }
            case 2: {
                viewItem = activity.upcomingTasks.get(position);
                break;
            }
            case 3: {
                viewItem = activity.overdueTasks.get(position);
                break;
            }
            default: {
                viewItem = null;
                break;
            }
        }
        if (viewItem != null) {
            if (activity.taskActionDialog == null) {
                activity.taskActionDialog = new TaskDelayController(activity.self);
            }
            activity.taskActionDialog.showDelayDialog(viewItem.createdTime, viewItem);
            activity.taskActionDialog.callback = new TaskDeleteCallback(this);
        }
    }

    @Override
    public void onStateChange(final int position, final int taskType) {
        final TodoView viewItem;
        switch (taskType) {
            case 1: {
                viewItem = activity.currentTasks.get(position);
                break;
            }
            case 2: {
                viewItem = activity.upcomingTasks.get(position);
                break;
            }
            case 3: {
                viewItem = activity.overdueTasks.get(position);
                break;
            }
            default: {
                viewItem = null;
                break;
            }
        }
        if (viewItem != null) {
            final Intent i = new Intent(activity.self, TaskAct.class);
            i.putExtra("taskId_edit", viewItem.createdTime);
            final int colorIndex = viewItem.colorIndex;
            // colorIndex decides selfGroup. Example: 2 gives true and no userId_goal extra; 3
            // gives false and userId_goal 0.
            final boolean selfGroup = colorIndex < 3;
            i.putExtra("selfGroup", selfGroup);
            if (!selfGroup) {
                i.putExtra("userId_goal", 0);
            }
            final DateFormat df = DateUtil.DATE_TIME_SEC;
            i.putExtra("date_start_target", df.format(viewItem.startCalendar.getTime()));
            i.putExtra("date_end_target", df.format(viewItem.endCalendar.getTime()));
            activity.startActivity(i);
        }
    }
}
