/*
 * Handles the two actions on a share-friend list row. onSelect opens a user info dialog for the
 * row, and onRemove attaches that member to the shared task as a collaborator. Adding first files
 * the member's copy into a dated root group, or into that group's "未分类" child when the group has
 * children, creating and renumbering groups as needed. The member's row is then inserted, or
 * revived when it was pinned, and a history event is logged. Afterwards the fragment is refreshed,
 * its listener is told and the dialog closes. The repositories are static fields of GroupTaskUtil,
 * created on first use from the fragment's context and shared with other code.
 */
package app.taskshare.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;

import com.evteria.todo.MyApplication;

import app.model2.TaskEvent;
import app.model2.TodoProgress;
import app.model2.TodoTask;
import app.model2.TodoRecurrence;
import app.repository.TaskRepository3;
import app.repository.FriendRepository;
import app.repository.ItemRepository2;
import app.repository.TaskRepository5;
import org.joda.time.LocalDate;
import app.todo.group.GroupTaskUtil;
import app.userinfo.UserInfoDialog;

import java.util.Iterator;
import java.util.List;

/**
 * onSelect shows user info; onRemove adds the member given by position as a collaborator on
 * ownerRowId.
 */
public final class AddCollaboratorCallback implements ShareFriendAdapter.SelectListener {
    /**
     * Fragment that owns the dialog; it supplies the context, listener and user info dialog, and
     * its lastActionTime is reset at the end of onRemove.
     */
    public final NoteListFragment host;
    /**
     * userId and taskRowId are written into a new collaborator row as startTime and
     * startTimeValue, and taskRowId becomes the taskId of the history event.
     */
    public final int userId;
    public final long taskRowId;
    /**
     * ownerUserId and ownerRowId key the "already a collaborator" lookup and are copied into the
     * row's colorIndex and remindTime; a member equal to ownerUserId is never added.
     */
    public final int ownerUserId;
    public final long ownerRowId;
    /**
     * Closed at the end of every onRemove call, whether or not a row was written.
     */
    public final Dialog dialog;

    public AddCollaboratorCallback(NoteListFragment host, int userId, long taskRowId, int ownerUserId, long ownerRowId, AlertDialog dialog) {
        this.host = host;
        this.userId = userId;
        this.taskRowId = taskRowId;
        this.ownerUserId = ownerUserId;
        this.ownerRowId = ownerRowId;
        this.dialog = dialog;
    }

    @Override
    public final void onSelect(int position) {
        NoteListFragment fragment = host;
        // The info dialog is created once per fragment and reused; the no-op callback is attached
        // only after showUserInfo has been called.
        if (fragment.userInfoDialog == null) {
            fragment.userInfoDialog = new UserInfoDialog();
        }
        fragment.userInfoDialog.showUserInfo(fragment.context, position);
        fragment.userInfoDialog.callback = new NoOpDismissCallback();
    }

    @Override
    public final void onRemove(int position) {
        // position is used as the member's user id throughout: it is compared with ownerUserId,
        // stored in sortOrder and the groups' colorIndex, and passed to findFriend.
        NoteListFragment fragment = host;
        Context context = fragment.context;

        // Once set, these statics are reused as they are, so they keep the context of whichever
        // caller created them.
        if (GroupTaskUtil.collaboratorStore == null) {
            GroupTaskUtil.collaboratorStore = new TaskRepository5(context);
        }
        if (GroupTaskUtil.reminderStore == null) {
            GroupTaskUtil.reminderStore = new ItemRepository2(context);
        }

        // Skip if position equals ownerUserId or already a collaborator
        if (position != ownerUserId && GroupTaskUtil.collaboratorStore.getTaskAt(ownerRowId, ownerUserId, position) == null) {
            // Looked up under the shared task's own userId and taskRowId; a non-null, unpinned
            // result means the member already has a live row, so nothing is written.
            TodoProgress existingTask = GroupTaskUtil.collaboratorStore.findTask(taskRowId, userId, position);

            // A missing task is added, a pinned (removed) one is restored
            if (existingTask == null || existingTask.pinned) {
                // The name is the current date in Joda's ISO text followed by "添加", so every
                // member added on the same day lands in one root group.
                String groupName = new LocalDate().toString() + "添加";
                // Parent id 0 means root level; a null or non-positive id means no group of that
                // name exists yet.
                Long groupId = GroupTaskUtil.reminderStore.getTaskId(groupName, MyApplication.userId, 0L, position);
                if (groupId == null || groupId <= 0L) {
                    // Both lists are read before any insert, so they hold neither the new dated
                    // group nor a "未分类" group created just below.
                    List rootGroups = GroupTaskUtil.reminderStore.getChildren(0L, MyApplication.userId, position);
                    List rootTasks = GroupTaskUtil.collaboratorStore.loadTaskSiblings(0L, MyApplication.userId, position);

                    // Move ungrouped tasks into the "未分类" group first
                    if (rootTasks != null && rootTasks.size() > 0) {
                        Long uncategorizedId = GroupTaskUtil.reminderStore.getTaskId("未分类", MyApplication.userId, 0L, position);
                        if (uncategorizedId == null || uncategorizedId <= 0L) {
                            TodoTask uncategorized = new TodoTask();
                            uncategorized.priority = MyApplication.userId;
                            uncategorized.colorIndex = position;
                            uncategorized.endTime = 0L;
                            uncategorized.repeatCount = 1;
                            uncategorized.title = "未分类";
                            uncategorized.archived = false;
                            uncategorizedId = (Long) GroupTaskUtil.reminderStore.insertItems(uncategorized).get(0);
                        }
                        // Moved tasks are appended after those already in "未分类". With 3 tasks
                        // there and 2 at root, the root tasks get level 4 and 5, and their
                        // endTime, which holds the parent group id, becomes the "未分类" id.
                        int nextOrder = GroupTaskUtil.collaboratorStore.getTaskCount(uncategorizedId, MyApplication.userId, position).intValue() + 1;
                        for (TodoProgress task : (List<TodoProgress>) rootTasks) {
                            task.endTime = uncategorizedId;
                            task.level = nextOrder;
                            nextOrder++;
                        }
                        TodoProgress[] taskArray = (TodoProgress[]) rootTasks.toArray(new TodoProgress[rootTasks.size()]);
                        GroupTaskUtil.collaboratorStore.updateTasks(taskArray);
                    }

                    // Read again because the block above may have just created "未分类", which keeps
                    // slot 1 and pushes the new group to slot 2.
                    Long existingUncategorizedId = GroupTaskUtil.reminderStore.getTaskId("未分类", MyApplication.userId, 0L, position);
                    int groupOrder;
                    if (existingUncategorizedId != null && existingUncategorizedId > 0L) {
                        groupOrder = 2;
                    } else {
                        groupOrder = 1;
                    }
                    TodoTask group = new TodoTask();
                    group.priority = MyApplication.userId;
                    group.colorIndex = position;
                    group.endTime = 0L;
                    group.repeatCount = groupOrder;
                    group.title = groupName;
                    group.archived = false;
                    groupId = (Long) GroupTaskUtil.reminderStore.insertItems(group).get(0);

                    // Root groups are renumbered around the new one: "未分类" keeps 1 and the rest
                    // follow the new group in list order. With "未分类", A and B the result is 未分类 1,
                    // new group 2, A 3, B 4; without "未分类" it is new group 1, A 2, B 3.
                    int nextOrder = groupOrder + 1;
                    if (rootGroups != null && rootGroups.size() > 0) {
                        for (TodoTask item : (List<TodoTask>) rootGroups) {
                            if (item.title.equals("未分类")) {
                                item.repeatCount = 1;
                                continue;
                            }
                            item.repeatCount = nextOrder;
                            nextOrder++;
                        }
                        TodoTask[] itemArray = (TodoTask[]) rootGroups.toArray(new TodoTask[rootGroups.size()]);
                        GroupTaskUtil.reminderStore.updateItems(itemArray);
                    }
                }

                // A group with sub groups gets its own "未分类" sub group
                List subGroups = GroupTaskUtil.reminderStore.getChildren(groupId, MyApplication.userId, position);
                if (subGroups != null && subGroups.size() > 0) {
                    Long subUncategorizedId = GroupTaskUtil.reminderStore.getTaskId("未分类", MyApplication.userId, groupId, position);
                    if (subUncategorizedId != null && subUncategorizedId > 0L) {
                        groupId = subUncategorizedId;
                    } else {
                        // With no "未分类" child present, the existing children shift to slots 2, 3
                        // and so on, so the new child can take slot 1, and groupId moves to it so
                        // that the task is filed there.
                        List children = GroupTaskUtil.reminderStore.getChildren(groupId, MyApplication.userId, position);
                        if (children != null && children.size() > 0) {
                            Iterator iterator = children.iterator();
                            int order = 2;
                            while (iterator.hasNext()) {
                                ((TodoTask) iterator.next()).repeatCount = order;
                                order++;
                            }
                            TodoTask[] itemArray = (TodoTask[]) children.toArray(new TodoTask[children.size()]);
                            GroupTaskUtil.reminderStore.updateItems(itemArray);
                        }
                        TodoTask uncategorized = new TodoTask();
                        uncategorized.priority = MyApplication.userId;
                        uncategorized.colorIndex = position;
                        uncategorized.endTime = groupId;
                        uncategorized.repeatCount = 1;
                        uncategorized.title = "未分类";
                        uncategorized.archived = false;
                        groupId = (Long) GroupTaskUtil.reminderStore.insertItems(uncategorized).get(0);
                    }
                }

                // The new or revived row goes after every row already in the target group, counted
                // for the shared task's userId and this member.
                int orderIndex = GroupTaskUtil.collaboratorStore.getTaskCount(groupId, userId, position).intValue() + 1;
                long now = System.currentTimeMillis();
                // A null existingTask gets a fresh row. Otherwise the pinned row found above is
                // reused, and its startTime, startTimeValue and sortOrder are kept as they were.
                if (existingTask == null) {
                    TodoProgress task = new TodoProgress();
                    task.startTime = userId;
                    task.startTimeValue = taskRowId;
                    task.sortOrder = position;
                    task.dayCount = 0L;
                    task.colorIndex = ownerUserId;
                    task.remindTime = ownerRowId;
                    task.endTime = groupId;
                    task.level = orderIndex;
                    task.dueTime = now;
                    task.pinned = false;
                    task.doneTime = 0L;
                    task.archived = false;
                    GroupTaskUtil.collaboratorStore.shareTasks(task);
                } else {
                    // A restored task gets the current owner user, owner row and group, and is cleared of
                    // pinned, doneTime and archived so it shows again.
                    existingTask.colorIndex = ownerUserId;
                    existingTask.remindTime = ownerRowId;
                    existingTask.endTime = groupId;
                    existingTask.level = orderIndex;
                    existingTask.dueTime = now;
                    existingTask.pinned = false;
                    existingTask.doneTime = 0L;
                    existingTask.archived = false;
                    GroupTaskUtil.collaboratorStore.updateTasks(existingTask);
                }

                if (GroupTaskUtil.friendStore == null) {
                    GroupTaskUtil.friendStore = new FriendRepository(context);
                }
                // The friend record between the current user and the member supplies the label
                // that names the member in the event title.
                TodoRecurrence friend = GroupTaskUtil.friendStore.findFriend(MyApplication.userId, position, Boolean.TRUE);
                TaskEvent event = new TaskEvent();
                event.userId = MyApplication.userId;
                event.taskId = taskRowId;
                event.recordId = 0L;
                event.tag = 10; // Add Collaborator
                event.title = "添加协同人(" + friend.label + ")";
                event.contentOld = "";
                event.contentNew = "";
                event.submitUserId = MyApplication.userId;
                // The submitter's nickname is read from MyApplication.userInfo under the key
                // "nickname".
                event.submitNickName = (String) MyApplication.userInfo.get("nickname");
                event.deleted = false;
                if (GroupTaskUtil.historyStore == null) {
                    GroupTaskUtil.historyStore = new TaskRepository3(context);
                }
                GroupTaskUtil.historyStore.insertTasks(event);
            }
        }

        // These steps run whether or not anything was written. The list refreshes, the listener
        // hears onMemberAdded, the dialog closes and lastActionTime returns to 0.
        NoteListFragment.refresh(fragment);
        NoteListFragment.OnDoneListener listener = fragment.listener;
        if (listener != null) {
            listener.onMemberAdded();
        }
        dialog.dismiss();
        fragment.lastActionTime = 0L;
    }
}
