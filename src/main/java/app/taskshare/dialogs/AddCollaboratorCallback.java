package app.taskshare.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;

import com.evteria.todo.MyApplication;

import app.model2.Friend;
import app.model2.TaskEvent;
import app.model2.TodoProgress;
import app.model2.TodoTask;
import app.repository.EventRepository;
import app.repository.FriendRepository;
import app.repository.ItemRepository2;
import app.repository.TaskRepository5;
import tf.CalendarDay;
import app.todo.group.GroupTaskUtil;
import app.userinfo.UserInfoDialog;

import java.util.Iterator;
import java.util.List;

/**
 * onSelect shows user info; onRemove adds the member given by position as a collaborator on
 * parentId.
 */
public final class AddCollaboratorCallback implements ShareFriendAdapter.SelectListener {
    public final NoteListFragment host;
    public final int bookId;
    public final long userId;
    public final int role;
    public final long parentId;
    public final Dialog dialog;

    public AddCollaboratorCallback(NoteListFragment host, int bookId, long userId, int role, long parentId, AlertDialog dialog) {
        this.host = host;
        this.bookId = bookId;
        this.userId = userId;
        this.role = role;
        this.parentId = parentId;
        this.dialog = dialog;
    }

    @Override
    public final void onSelect(int position) {
        NoteListFragment fragment = host;
        // Created once and reused for later selections.
        if (fragment.userInfoDialog == null) {
            fragment.userInfoDialog = new UserInfoDialog();
        }
        fragment.userInfoDialog.showUserInfo(fragment.context, position);
        // Events from the user info dialog are ignored here.
        fragment.userInfoDialog.callback = new NoOpDismissCallback();
    }

    @Override
    public final void onRemove(int position) {
        NoteListFragment fragment = host;
        Context context = fragment.context;

        // Stores are static on GroupTaskUtil and created on first use, so later calls reuse them.
        if (GroupTaskUtil.collaboratorStore == null) {
            GroupTaskUtil.collaboratorStore = new TaskRepository5(context);
        }
        if (GroupTaskUtil.reminderStore == null) {
            GroupTaskUtil.reminderStore = new ItemRepository2(context);
        }

        // Skip if position equals role or already a collaborator
        if (position != role && GroupTaskUtil.collaboratorStore.getTaskAt(parentId, role, position) == null) {
            // Here and below, position is used as a member id, not a list index.
            TodoProgress existingTask = GroupTaskUtil.collaboratorStore.findTask(userId, bookId, position);

            // A missing task is added, a pinned (removed) one is restored
            if (existingTask == null || existingTask.pinned) {
                // One group is keyed by today's CalendarDay string plus "添加"; tasks added the same
                // day share it.
                String groupName = new CalendarDay().toString() + "添加";
                Long groupId = GroupTaskUtil.reminderStore.getIdByKey(groupName, MyApplication.userId, 0L, position);
                // A null or non-positive id means the group does not exist yet, so it is created
                // and the root groups are renumbered.
                if (groupId == null || groupId <= 0L) {
                    // Read before the new group is inserted, so the renumbering loop below never
                    // sees the new group.
                    List rootGroups = GroupTaskUtil.reminderStore.getChildren(0L, MyApplication.userId, position);
                    List rootTasks = GroupTaskUtil.collaboratorStore.loadTaskSiblings(0L, MyApplication.userId, position);

                    // Move ungrouped tasks into the "未分类" group first
                    if (rootTasks != null && rootTasks.size() > 0) {
                        Long uncategorizedId = GroupTaskUtil.reminderStore.getIdByKey("未分类", MyApplication.userId, 0L, position);
                        if (uncategorizedId == null || uncategorizedId <= 0L) {
                            TodoTask uncategorized = new TodoTask();
                            uncategorized.ownerId = MyApplication.userId;
                            uncategorized.memberId = position;
                            uncategorized.parentId = 0L;
                            uncategorized.sortIndex = 1;
                            uncategorized.name = "未分类";
                            uncategorized.archived = false;
                            uncategorizedId = (Long) GroupTaskUtil.reminderStore.insertItems(uncategorized).get(0);
                        }
                        // Moved tasks go after the current maximum; a maximum of 4 gives three
                        // tasks the orders 5, 6 and 7.
                        int nextOrder = GroupTaskUtil.collaboratorStore.getMaxOrder(uncategorizedId, MyApplication.userId, position).intValue() + 1;
                        for (TodoProgress task : (List<TodoProgress>) rootTasks) {
                            task.groupId = uncategorizedId;
                            task.orderIndex = nextOrder;
                            nextOrder++;
                        }
                        TodoProgress[] taskArray = (TodoProgress[]) rootTasks.toArray(new TodoProgress[rootTasks.size()]);
                        GroupTaskUtil.collaboratorStore.updateTasks(taskArray);
                    }

                    // Looked up again because the block above may have just created it. When it
                    // exists it holds sortIndex 1, so the new group takes 2.
                    Long existingUncategorizedId = GroupTaskUtil.reminderStore.getIdByKey("未分类", MyApplication.userId, 0L, position);
                    int groupOrder;
                    if (existingUncategorizedId != null && existingUncategorizedId > 0L) {
                        groupOrder = 2;
                    } else {
                        groupOrder = 1;
                    }
                    TodoTask group = new TodoTask();
                    group.ownerId = MyApplication.userId;
                    group.memberId = position;
                    group.parentId = 0L;
                    group.sortIndex = groupOrder;
                    group.name = groupName;
                    group.archived = false;
                    groupId = (Long) GroupTaskUtil.reminderStore.insertItems(group).get(0);

                    // Other root groups follow the new one. With the new group at 2 they get 3, 4
                    // and so on, while "未分类" stays at 1.
                    int nextOrder = groupOrder + 1;
                    if (rootGroups != null && rootGroups.size() > 0) {
                        for (TodoTask item : (List<TodoTask>) rootGroups) {
                            if (item.name.equals("未分类")) {
                                item.sortIndex = 1;
                                continue;
                            }
                            item.sortIndex = nextOrder;
                            nextOrder++;
                        }
                        TodoTask[] itemArray = (TodoTask[]) rootGroups.toArray(new TodoTask[rootGroups.size()]);
                        GroupTaskUtil.reminderStore.updateItems(itemArray);
                    }
                }

                // A group with sub groups gets its own "未分类" sub group
                List subGroups = GroupTaskUtil.reminderStore.getChildren(groupId, MyApplication.userId, position);
                if (subGroups != null && subGroups.size() > 0) {
                    Long subUncategorizedId = GroupTaskUtil.reminderStore.getIdByKey("未分类", MyApplication.userId, groupId, position);
                    if (subUncategorizedId != null && subUncategorizedId > 0L) {
                        groupId = subUncategorizedId;
                    } else {
                        // Existing children move to 2 onwards so the new "未分类" sub group can take
                        // 1; three children become 2, 3 and 4.
                        List children = GroupTaskUtil.reminderStore.getChildren(groupId, MyApplication.userId, position);
                        if (children != null && children.size() > 0) {
                            Iterator iterator = children.iterator();
                            int order = 2;
                            while (iterator.hasNext()) {
                                ((TodoTask) iterator.next()).sortIndex = order;
                                order++;
                            }
                            TodoTask[] itemArray = (TodoTask[]) children.toArray(new TodoTask[children.size()]);
                            GroupTaskUtil.reminderStore.updateItems(itemArray);
                        }
                        TodoTask uncategorized = new TodoTask();
                        uncategorized.ownerId = MyApplication.userId;
                        uncategorized.memberId = position;
                        uncategorized.parentId = groupId;
                        uncategorized.sortIndex = 1;
                        uncategorized.name = "未分类";
                        uncategorized.archived = false;
                        // The task is placed inside the new sub group, not in its parent.
                        groupId = (Long) GroupTaskUtil.reminderStore.insertItems(uncategorized).get(0);
                    }
                }

                // The task goes at the end of the target group: the maximum order plus one.
                int orderIndex = GroupTaskUtil.collaboratorStore.getMaxOrder(groupId, bookId, position).intValue() + 1;
                long now = System.currentTimeMillis();
                // A new row starts unpinned, not done and not archived.
                if (existingTask == null) {
                    TodoProgress task = new TodoProgress();
                    task.bookId = bookId;
                    task.startTimeValue = userId;
                    task.sortOrder = position;
                    task.rootId = 0L;
                    task.role = role;
                    task.parentId = parentId;
                    task.groupId = groupId;
                    task.orderIndex = orderIndex;
                    task.updateTime = now;
                    task.pinned = false;
                    task.doneTime = 0L;
                    task.archived = false;
                    GroupTaskUtil.collaboratorStore.shareTasks(task);
                } else {
                    // A restored task gets the current role, parent and group, and is cleared of
                    // pinned, doneTime and archived so it shows again.
                    existingTask.role = role;
                    existingTask.parentId = parentId;
                    existingTask.groupId = groupId;
                    existingTask.orderIndex = orderIndex;
                    existingTask.updateTime = now;
                    existingTask.pinned = false;
                    existingTask.doneTime = 0L;
                    existingTask.archived = false;
                    GroupTaskUtil.collaboratorStore.updateTasks(existingTask);
                }

                if (GroupTaskUtil.friendStore == null) {
                    GroupTaskUtil.friendStore = new FriendRepository(context);
                }
                Friend friend = GroupTaskUtil.friendStore.findFriend(MyApplication.userId, position);
                // One history event records each added collaborator.
                TaskEvent event = new TaskEvent();
                event.userId = MyApplication.userId;
                event.targetId = userId;
                event.time = 0L;
                event.type = 10; // Add Collaborator
                event.text = "添加协同人(" + friend.nickname + ")";
                event.detail = "";
                event.extra = "";
                event.operatorId = MyApplication.userId;
                event.operatorName = (String) MyApplication.userInfo.get("nickname");
                event.synced = false;
                if (GroupTaskUtil.eventStore == null) {
                    GroupTaskUtil.eventStore = new EventRepository(context);
                }
                GroupTaskUtil.eventStore.insertTasks(event);
            }
        }

        // Runs whether or not anything was added, so every tap ends with refreshed lists and a
        // closed dialog.
        NoteListFragment.refresh(fragment);
        NoteListFragment.OnDoneListener listener = fragment.listener;
        if (listener != null) {
            listener.onMemberAdded();
        }
        dialog.dismiss();
        // Same reset that DismissOnClick performs when this dialog is closed without a choice.
        fragment.lastActionTime = 0L;
    }
}
