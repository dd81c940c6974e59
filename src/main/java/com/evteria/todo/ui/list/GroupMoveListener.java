/*
 * Applies the group picked in the dialog to the activity's task: it stores the new group id,
 * refreshes the shown name, saves the task, moves it, writes two history events and recomputes its
 * repeat schedule. All state it reads and changes belongs to the TaskAct reached through the
 * owning GroupDialogListener.
 */
package com.evteria.todo.ui.list;

import app.model2.TaskEvent;
import app.model2.TodoItem2;
import app.model2.TodoTemplate;
import app.repeat.RepeatUtil;
import app.todo.group.GroupTaskUtil;
import com.evteria.todo.MyApplication;
import com.evteria.todo.ui.list.group.ParentGroupDialog;

public final class GroupMoveListener implements ParentGroupDialog.ParentSelectListener {
    public final GroupDialogListener owner;

    public GroupMoveListener(GroupDialogListener target) {
        this.owner = target;
    }

    @Override
    public void onSelect(long groupId, final String groupName) {
        TaskAct outer = owner.taskAct;
        // The move call below passes outer.currentGroupId, so it has to be set before that call.
        outer.currentGroupId = groupId;

        outer.showGroupName();
        // The task is marked unsynced and its createTime set to 0 before it is written back
        // through the repository.
        outer.task.isSynced = false;
        outer.task.createTime = 0;
        outer.taskViewModel.repository.updateTasks(new TodoItem2[]{outer.task});

        // 移入新分组
        GroupTaskUtil.moveTaskToGroup(outer.activityRef, outer.task.updateTime, outer.currentGroupId);

        // The move call and this first event both identify the task by its updateTime; the event
        // carries tag 3, the current user as owner and submitter, and the nickname from the shared
        // user info map.
        TaskEvent historyEntry = new TaskEvent();
        historyEntry.userId = MyApplication.userId;
        historyEntry.taskId = outer.task.updateTime;
        historyEntry.recordId = 0;
        historyEntry.tag = 3;
        historyEntry.title = "恢复任务";
        historyEntry.contentOld = "";
        historyEntry.contentNew = "";
        historyEntry.submitUserId = MyApplication.userId;
        historyEntry.submitNickName = (String) MyApplication.userInfo.get("nickname");
        historyEntry.deleted = false;
        outer.operationRepository.saveItems(historyEntry);

        // The target group's title comes from getTaskStats and goes into the tag-4 event, which
        // identifies the task by outer.taskId rather than updateTime.
        TodoTemplate group = outer.groupRepository.getTaskStats(MyApplication.userId, groupId);
        String groupTitle = group.title;
        historyEntry = new TaskEvent();
        historyEntry.userId = MyApplication.userId;
        historyEntry.taskId = outer.taskId;
        historyEntry.recordId = 0;
        historyEntry.tag = 4;
        historyEntry.title = "修改任务分组" + ":移动到 " + groupTitle;
        historyEntry.contentOld = "";
        historyEntry.contentNew = "";
        historyEntry.submitUserId = MyApplication.userId;
        historyEntry.submitNickName = (String) MyApplication.userInfo.get("nickname");
        historyEntry.deleted = false;
        outer.operationRepository.saveItems(historyEntry);

        TodoItem2 task = outer.task;
        // Repeat dates are computed first, then resetTask decides whether the task recurs and
        // updateRepeat applies that decision.
        RepeatUtil.computeRepeatDates(task);
        Boolean willRepeatAgain = RepeatUtil.resetTask(task);
        RepeatUtil.updateRepeat(task, willRepeatAgain, true);
    }
}
