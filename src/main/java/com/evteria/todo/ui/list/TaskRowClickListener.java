package com.evteria.todo.ui.list;

import android.view.View;

import app.model2.TodoSchedule;
import app.repo.HistoryViewModel;
import app.taskdialog.ClearPeriodCallback;
import app.taskdialog.GroupClearCallback;
import app.taskdialog.GroupSetCallback;
import app.taskdialog.SubmitPeriodCallback;
import toast.ToastUtils;
import app.util.LogUtil;
import com.evteria.todo.ui.list.group.GroupMergeDialog;
import com.evteria.todo.ui.list.group.ParentGroupDialog;

public final class TaskRowClickListener implements View.OnClickListener {
    public final TaskFoldAdapter adapter;

    public TaskRowClickListener(TaskFoldAdapter taskFoldAdapter) {
        this.adapter = taskFoldAdapter;
    }

    @Override
    public void onClick(View v) {
        long upTime = System.currentTimeMillis();
        // Clicks within 500 ms of the last accepted one are dropped; this stamp is lastDragTime,
        // separate from the adapter's lastClickTime used for row clicks.
        if (upTime - adapter.lastDragTime > 500) {
            adapter.lastDragTime = upTime;
            if (adapter.listener != null) {
                TodoSchedule item = (TodoSchedule) v.getTag();
                // The cast needs the adapter's listener to be a TaskFragmentItemListener; any
                // other type throws ClassCastException here.
                final TaskFragmentItemListener itemListener = (TaskFragmentItemListener) adapter.listener;

                // startTime is the row's current group and is used as the source id; endTime is
                // passed to the dialogs as their time arguments.
                long fromGroupId = item.startTime;//原分组
                long updateTime = item.endTime;
                boolean isTemplate = item.template;
                TaskFragment owner = itemListener.fragment;
                String itemTitle = item.title;
                if (isTemplate) {
                    if (!item.hidden) {
                        // Group ids below 100 are refused: a row with startTime 42 gets the
                        // delete-only toast and its folds close, while 142 opens the picker.
                        if (fromGroupId < 100) {
                            ToastUtils.show(owner.hostActivity, "引导项只能删除！");
                            // When foldItems is null the method returns without calling
                            // closeAllFolds.
                            if (adapter.foldItems == null) {
                                return;
                            }
                            adapter.closeAllFolds();
                            return;
                        } else {
                            if (owner.loadingDialogHelper == null) {
                                owner.loadingDialogHelper = new ParentGroupDialog(owner.hostActivity);
                            }
                            // 修改分组
                            GroupClearCallback listener = new GroupClearCallback(itemListener, fromGroupId);
                            // GroupClearCallback receives the chosen group; the picker opens with
                            // its first flag false, no title and target id 0.
                            final ParentGroupDialog dialog = owner.loadingDialogHelper;
                            dialog.selectListener = listener;
                            dialog.showDialog(false, true, updateTime, "", null, 0L, updateTime);
                        }
                    } else {
                        // A hidden template row titled "未分类" cannot be moved until renamed, and
                        // its open folds close before the toast.
                        if (!itemTitle.equals("未分类")) {
                            if (item.startTime < 100) {
                                ToastUtils.show(owner.hostActivity, "引导项只能删除！");
                                if (adapter.foldItems == null) {
                                    return;
                                }
                                adapter.closeAllFolds();
                                return;
                            } else {
                                long toGroupId = item.startTime;
                                long endTime = item.endTime;
                                if (owner.loadingDialogHelper == null) {
                                    owner.loadingDialogHelper = new ParentGroupDialog(owner.hostActivity);
                                }
                                // 修改分组
                                GroupSetCallback listener = new GroupSetCallback(itemListener, fromGroupId);
                                final ParentGroupDialog dialog = owner.loadingDialogHelper;
                                dialog.selectListener = listener;
                                // Unlike the visible template case, this opens with the first flag
                                // true, the row's title, and startTime as the target id, with
                                // GroupSetCallback receiving the choice.
                                dialog.showDialog(true, true, endTime, item.title, null, toGroupId, endTime);
                            }
                        } else {
                            if (adapter.foldItems != null) {
                                adapter.closeAllFolds();
                            }
                            ToastUtils.show(owner.hostActivity, "请修改分组名称后再移动分组！");
                        }
                    }
                } else {
                    if (!item.hidden) {
                        if (fromGroupId < 100) {
                            ToastUtils.show(owner.hostActivity, "引导项只能删除！");
                            if (adapter.foldItems == null) {
                                return;
                            }
                            adapter.closeAllFolds();
                            return;
                        } else {
                            HistoryViewModel historyViewModel = owner.shareModel;
                            // The merge dialog opens only when the share model finds a history
                            // entry for startTime, dueTime and remindTime; otherwise the click
                            // only closes folds.
                            if (historyViewModel.getHistoryEntry(item.startTime, item.dueTime, item.remindTime) != null) {
                                if (owner.shareDialogHelper == null) {
                                    owner.shareDialogHelper = new GroupMergeDialog(owner.hostActivity);
                                }
                                // 修改分组
                                ClearPeriodCallback listener = new ClearPeriodCallback(itemListener, item, fromGroupId);
                                GroupMergeDialog dialog = owner.shareDialogHelper;
                                dialog.mergeListener = listener;
                                // The merge dialog gets -1 in the argument slot where the hidden
                                // branch below passes startTime.
                                dialog.showDialog(false, true, updateTime, "", null, item.dueTime, item.remindTime, -1, updateTime);
                            } else {
                                if (adapter.foldItems != null) {
                                    adapter.closeAllFolds();
                                }
                            }
                        }
                    } else {
                        if (!itemTitle.equals("未分类")) {
                            // A row with order 0 and lastUpdated below 1000000 cannot be moved;
                            // order 0 with lastUpdated 2000000 opens the merge dialog.
                            if (item.order == 0 && item.lastUpdated < 1000000L) {
                                if (adapter.foldItems != null) {
                                    adapter.closeAllFolds();
                                }
                                ToastUtils.show(owner.hostActivity, "不能移动！");
                            } else {
                                long toGroupId = item.startTime;
                                long endTime = item.endTime;
                                if (owner.shareDialogHelper == null) {
                                    owner.shareDialogHelper = new GroupMergeDialog(owner.hostActivity);
                                }
                                // 修改分组
                                SubmitPeriodCallback pl = new SubmitPeriodCallback(itemListener, item, fromGroupId);
                                // SubmitPeriodCallback, like ClearPeriodCallback above, receives
                                // the row itself as well as the source group id.
                                GroupMergeDialog dialog = owner.shareDialogHelper;
                                dialog.mergeListener = pl;
                                dialog.showDialog(true, true, endTime, item.title, null, item.dueTime, item.remindTime, toGroupId, endTime);
                            }
                        } else {
                            if (adapter.foldItems != null) {
                                adapter.closeAllFolds();
                            }
                            ToastUtils.show(owner.hostActivity, "请修改分组名称后再移动分组！");
                        }
                    }
                }
                // Logged after every accepted click that reaches the listener, except in the
                // branches that return early.
                LogUtil.log(1, "TaskFragment", "");
            }
        }
    }

}
