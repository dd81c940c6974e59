/*
 * Handles a pick in a share-friend list for a group. onSelect shows a user info dialog for the
 * picked index. onRemove runs the add flow against repositories held statically in GroupTaskUtil.
 * That flow first makes sure a root label item titled today's date plus "添加" exists for the index,
 * moving loose root progress records under a root "未分类" item and renumbering root items before
 * inserting the label. It then either copies the group's tasks as progress records under the
 * label, when the group title is "未分类", or hands off to GroupTaskUtil.addCollaborators. Finally it
 * notifies the owner's listener and dismisses the dialog.
 */
package app.taskshare.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;

import com.evteria.todo.MyApplication;

import java.util.ArrayList;
import java.util.List;

import app.model2.TaskEvent;
import app.model2.TodoItem2;
import app.model2.TodoProgress;
import app.model2.TodoSummary;
import app.model2.TodoTask;
import app.model2.TodoTemplate;
import app.repository.ItemRepository;
import app.repository.ItemRepository2;
import app.repository.TaskRepository2;
import app.repository.TaskRepository3;
import app.repository.TaskRepository4;
import app.repository.TaskRepository5;
import app.todo.group.GroupTaskUtil;
import app.userinfo.UserInfoDialog;

/**
 * Adds the entry chosen by colorIndex as a collaborator on group groupId. The group's tasks are
 * filed under a label bucket named from org.joda.time.LocalDate plus "添加". The dialog closes when done.
 */
public final class CollaboratorAddCallback implements ShareFriendAdapter.SelectListener {
    /**
     * Fragment whose context, userInfoDialog, listener and lastClickTime are read and written by
     * the callbacks in this package.
     */
    public final NoteListFragment owner;
    /**
     * Group id, looked up with getTask and getTasksByParentId for the current user.
     */
    public final long groupId;
    /**
     * Dismissed at the end of onRemove whether or not the group was found.
     */
    public final Dialog dialog;

    public CollaboratorAddCallback(NoteListFragment owner, long groupId, AlertDialog dialog) {
        this.owner = owner;
        this.groupId = groupId;
        this.dialog = dialog;
    }

    @Override
    public void onSelect(int colorIndex) {
        // Reuses the owner's dialog when present, otherwise creates one and stores it back on the
        // owner, so later picks share a single instance.
        UserInfoDialog d = owner.userInfoDialog;
        if (d == null) {
            d = new UserInfoDialog();
            owner.userInfoDialog = d;
        }

        d.showUserInfo(owner.context, colorIndex);
        // owner.userInfoDialog is the same object as d here, because it was either read from or
        // just assigned to that field. The callback is set after showUserInfo returns and replaces
        // any callback an earlier pick left.
        owner.userInfoDialog.callback = new AddDismissCallback();
    }

    @Override
    public void onRemove(int colorIndex) {
        // Runs the add flow for the entry at colorIndex. The owner's listener and the dismissal
        // below still run when the group lookup returns null.
        Context ctx = owner.context;
        long groupId = this.groupId;

        // Each store is created only if null, so whichever caller first reaches GroupTaskUtil
        // supplies the Context that backs it for all later uses.
        if (GroupTaskUtil.groupStore == null) {
            GroupTaskUtil.groupStore = new TaskRepository2(ctx);
        }
        if (GroupTaskUtil.taskStore == null) {
            GroupTaskUtil.taskStore = new TaskRepository4(ctx);
        }
        if (GroupTaskUtil.reminderStore == null) {
            GroupTaskUtil.reminderStore = new ItemRepository2(ctx);
        }
        if (GroupTaskUtil.collaboratorStore == null) {
            GroupTaskUtil.collaboratorStore = new TaskRepository5(ctx);
        }
        if (GroupTaskUtil.historyStore == null) {
            GroupTaskUtil.historyStore = new TaskRepository3(ctx);
        }
        if (GroupTaskUtil.collaboratorCache == null) {
            GroupTaskUtil.collaboratorCache = new ItemRepository(ctx);
        }

        // Supplies the title used in the history event titles and passed to addCollaborators.
        TodoSummary summary = GroupTaskUtil.collaboratorCache.findItem(MyApplication.userId, colorIndex);
        TodoTemplate group = GroupTaskUtil.groupStore.getTask(MyApplication.userId, groupId);

        // A null group skips every write, but notification and dismissal still happen below.
        if (group != null) {
            // Label of the top-level bucket that collects the added items
            String today = new org.joda.time.LocalDate().toString();
            String labelName = today + "添加";

            boolean labelMissing;
            // Null and ids of 0 or below both count as not found; every getTaskId check in this
            // method follows that rule.
            Long todayItemId = GroupTaskUtil.reminderStore.getTaskId(labelName, MyApplication.userId, 0L, colorIndex);
            if (todayItemId != null && todayItemId > 0L) {
                labelMissing = false;
            } else {
                labelMissing = true;
            }

            // Label missing: move loose root tasks under 未分类, then create the label and renumber root items
            if (labelMissing) {
                // Root items are read before the label is inserted, so the renumbering further
                // down covers the older items but not the new label.
                List<TodoTask> rootItems = GroupTaskUtil.reminderStore.getChildren(0L, MyApplication.userId, colorIndex);

                // Progress records attached directly to the root (parent 0L). They are moved under
                // a root "未分类" item before the label is created.
                List<TodoProgress> rootProgress = GroupTaskUtil.collaboratorStore.loadTaskSiblings(0L, MyApplication.userId, colorIndex);
                if (rootProgress != null && rootProgress.size() > 0) {
                    Long uncategorizedId = GroupTaskUtil.reminderStore.getTaskId("未分类", MyApplication.userId, 0L, colorIndex);
                    long parentId;
                    if (uncategorizedId != null && uncategorizedId > 0L) {
                        parentId = uncategorizedId;
                    } else {
                        TodoTask newUncategorized = new TodoTask();
                        newUncategorized.priority = MyApplication.userId;
                        newUncategorized.colorIndex = colorIndex;
                        newUncategorized.endTime = 0L;
                        newUncategorized.repeatCount = 1;
                        newUncategorized.title = "未分类";
                        newUncategorized.done = false;
                        List<Long> inserted = GroupTaskUtil.reminderStore.insertItems(newUncategorized);
                        parentId = inserted.get(0);
                    }
                    // Positions continue after the records already under that parent. With 3
                    // there, the moved records get levels 4, 5 and 6 in list order.
                    int level = GroupTaskUtil.collaboratorStore.getTaskCount(parentId, MyApplication.userId, colorIndex) + 1;
                    for (TodoProgress task : rootProgress) {
                        // endTime is where every progress record in this method stores its parent
                        // item id.
                        task.endTime = parentId;
                        task.level = level++;
                    }
                    TodoProgress[] arr = rootProgress.toArray(new TodoProgress[rootProgress.size()]);
                    // The moved records, with their new endTime and level, are passed to
                    // updateTasks.
                    GroupTaskUtil.collaboratorStore.updateTasks(arr);
                }

                // Label item goes to position 1, or 2 when a root 未分类 already exists
                int nextLevel = 1;
                // Looked up again after the move, so a "未分类" item created just above also pushes
                // the label to position 2.
                Long prevUncategorized = GroupTaskUtil.reminderStore.getTaskId("未分类", MyApplication.userId, 0L, colorIndex);
                if (prevUncategorized != null && prevUncategorized > 0L) {
                    nextLevel = 2;
                }

                // Insert the new label item
                TodoTask labelItem = new TodoTask();
                labelItem.priority = MyApplication.userId;
                labelItem.colorIndex = colorIndex;
                labelItem.endTime = 0L;
                labelItem.repeatCount = nextLevel;
                labelItem.title = labelName;
                labelItem.done = false;
                List<Long> inserted = GroupTaskUtil.reminderStore.insertItems(labelItem);
                // The first returned id becomes the label id and the parent for everything below.
                todayItemId = inserted.get(0);

                // Other root items are packed after the label, while any "未分类" root item is pinned
                // to 1. Example: with the label at 2, the others get 3, 4, … in list order.
                int childLevelStart = nextLevel + 1;
                if (rootItems != null && rootItems.size() > 0) {
                    int level = childLevelStart;
                    for (TodoTask item : rootItems) {
                        // The match is exact, with no trim, unlike the group title check below.
                        if (item.title.equals("未分类")) {
                            item.repeatCount = 1;
                        } else {
                            item.repeatCount = level++;
                        }
                    }
                    TodoTask[] arr = rootItems.toArray(new TodoTask[rootItems.size()]);
                    GroupTaskUtil.reminderStore.updateItems(arr);
                }
            }

            // Direct children of the label. They decide whether the "未分类" branch nests under a
            // "未分类" sub-item or attaches straight to the label.
            List<TodoTask> todayItems = GroupTaskUtil.reminderStore.getChildren(todayItemId, MyApplication.userId, colorIndex);
            // Trimmed, so a group title with surrounding spaces still takes the "未分类" branch.
            String trimmedTitle = group.title.trim();
            String uncategorizedTitle = "未分类";

            if (trimmedTitle.equals(uncategorizedTitle)) {
                // ── uncategorized branch ────────────────────────────────────────────────────
                long parentId = todayItemId;
                // If the label has no children, tasks attach to the label itself. Otherwise they
                // go under its "未分类" child, which is created at position 1 if missing.
                if (todayItems != null && todayItems.size() > 0) {
                    Long uncategorizedId = GroupTaskUtil.reminderStore.getTaskId(uncategorizedTitle, MyApplication.userId, todayItemId, colorIndex);
                    if (uncategorizedId != null && uncategorizedId > 0L) {
                        parentId = uncategorizedId;
                    } else {
                        // Read before the insert, so the new "未分类" item is not renumbered. The
                        // older children shift to 2, 3, …
                        List<TodoTask> existingChildren = GroupTaskUtil.reminderStore.getChildren(todayItemId, MyApplication.userId, colorIndex);

                        TodoTask newUncategorized = new TodoTask();
                        newUncategorized.priority = MyApplication.userId;
                        newUncategorized.colorIndex = colorIndex;
                        newUncategorized.endTime = todayItemId;
                        newUncategorized.repeatCount = 1;
                        newUncategorized.title = uncategorizedTitle;
                        newUncategorized.done = false;
                        List<Long> inserted = GroupTaskUtil.reminderStore.insertItems(newUncategorized);
                        parentId = inserted.get(0);

                        if (existingChildren != null && existingChildren.size() > 0) {
                            int level = 2;
                            for (TodoTask c : existingChildren) {
                                c.repeatCount = level++;
                            }
                            TodoTask[] arr = existingChildren.toArray(new TodoTask[existingChildren.size()]);
                            GroupTaskUtil.reminderStore.updateItems(arr);
                        }
                    }
                }

                List<TodoProgress> uncategorizedTasks = GroupTaskUtil.collaboratorStore.loadTaskSiblings(parentId, MyApplication.userId, colorIndex);
                // New records follow the existing ones. Two already there means a start at 3; none
                // means a start at 1.
                int startLevel = 1;
                if (uncategorizedTasks != null && uncategorizedTasks.size() > 0) {
                    startLevel = 1 + uncategorizedTasks.size();
                }

                ArrayList toInsert = new ArrayList();
                ArrayList toRemove = new ArrayList();
                ArrayList timeline = new ArrayList();

                List<TodoItem2> groupTasks = GroupTaskUtil.taskStore.getTasksByParentId(MyApplication.userId, groupId);
                long now = System.currentTimeMillis();
                TaskEvent event;

                // Each group task's updateTime serves as its task id for every lookup and for the
                // history event.
                for (TodoItem2 groupTask : groupTasks) {
                    TodoProgress existingProgress = GroupTaskUtil.collaboratorStore.getTaskAt(
                            groupTask.updateTime, MyApplication.userId, colorIndex);
                    // If getTaskAt finds a record, nothing is written or logged for this task.
                    if (existingProgress != null) {
                        continue;
                    }

                    TodoProgress todayProgress = GroupTaskUtil.collaboratorStore.findTask(
                            groupTask.updateTime, MyApplication.userId, colorIndex);
                    // An unpinned record returned by findTask is left unchanged. A missing record
                    // is created, and a pinned one is reset and moved under parentId.
                    if (todayProgress == null || todayProgress.pinned) {
                        if (todayProgress == null) {
                            todayProgress = new TodoProgress();
                            // startTime holds the current user id, and startTimeValue and
                            // remindTime hold the task id. ShareCollaboratorCallback relies on
                            // this layout when it compares startTime with the user id to choose a
                            // task id.
                            todayProgress.startTime = MyApplication.userId;
                            todayProgress.startTimeValue = groupTask.updateTime;
                            todayProgress.sortOrder = colorIndex;
                            todayProgress.dayCount = 0L;
                            todayProgress.colorIndex = MyApplication.userId;
                            todayProgress.remindTime = groupTask.updateTime;
                            todayProgress.endTime = parentId;
                            todayProgress.level = startLevel;
                            todayProgress.dueTime = now;
                            todayProgress.pinned = false;
                            todayProgress.doneTime = 0L;
                            todayProgress.archived = false;
                            // New records are batched and written with shareTasks after the loop.
                            toInsert.add(todayProgress);
                        } else {
                            todayProgress.endTime = parentId;
                            todayProgress.level = startLevel;
                            todayProgress.dueTime = now;
                            todayProgress.pinned = false;
                            todayProgress.doneTime = 0L;
                            todayProgress.archived = false;
                            // Despite the list name, these existing records are written back with
                            // updateTasks, not deleted.
                            toRemove.add(todayProgress);
                        }

                        // Only tasks that get a record advance the position, so the positions stay
                        // consecutive.
                        startLevel++;
                        event = new TaskEvent();
                        event.userId = MyApplication.userId;
                        event.taskId = groupTask.updateTime;
                        event.recordId = 0L;
                        // Tag 10 is the same value set on every add-collaborator event in this
                        // package.
                        event.tag = 10;
                        event.title = "添加协同人(" + summary.title + ")";
                        event.contentOld = "";
                        event.contentNew = "";
                        event.submitUserId = MyApplication.userId;
                        event.submitNickName = (String) MyApplication.userInfo.get("nickname");
                        event.deleted = false;
                        timeline.add(event);
                    }
                }

                // Each batch is written only if non-empty. The order is new records, then updated
                // ones, then history events.
                if (toInsert.size() > 0) {
                    TodoProgress[] arr = (TodoProgress[]) toInsert.toArray(new TodoProgress[toInsert.size()]);
                    GroupTaskUtil.collaboratorStore.shareTasks(arr);
                }
                if (toRemove.size() > 0) {
                    TodoProgress[] arr = (TodoProgress[]) toRemove.toArray(new TodoProgress[toRemove.size()]);
                    GroupTaskUtil.collaboratorStore.updateTasks(arr);
                }
                if (timeline.size() > 0) {
                    TaskEvent[] arr = (TaskEvent[]) timeline.toArray(new TaskEvent[timeline.size()]);
                    GroupTaskUtil.historyStore.insertTasks(arr);
                }
            } else {
                // ── regular item branch ─────────────────────────────────────────────────────
                List<TodoProgress> existingProgress = GroupTaskUtil.collaboratorStore.loadTaskSiblings(todayItemId, MyApplication.userId, colorIndex);
                if (existingProgress != null && existingProgress.size() > 0) {
                    // Move the tasks directly under the label into its 未分类 entry.
                    long uncatParent;
                    Long uncategorizedId = GroupTaskUtil.reminderStore.getTaskId("未分类", MyApplication.userId, todayItemId, colorIndex);
                    if (uncategorizedId != null && uncategorizedId > 0L) {
                        uncatParent = uncategorizedId;
                    } else {
                        // Children here are renumbered to 2, 3, … before "未分类" is inserted at 1.
                        // The end result matches the other branch.
                        List<TodoTask> existingChildren = GroupTaskUtil.reminderStore.getChildren(todayItemId, MyApplication.userId, colorIndex);
                        if (existingChildren != null && existingChildren.size() > 0) {
                            int level = 2;
                            for (TodoTask c : existingChildren) {
                                c.repeatCount = level++;
                            }
                            TodoTask[] arr = existingChildren.toArray(new TodoTask[existingChildren.size()]);
                            GroupTaskUtil.reminderStore.updateItems(arr);
                        }
                        TodoTask newUncategorized = new TodoTask();
                        newUncategorized.priority = MyApplication.userId;
                        newUncategorized.colorIndex = colorIndex;
                        newUncategorized.endTime = todayItemId;
                        newUncategorized.repeatCount = 1;
                        newUncategorized.title = "未分类";
                        newUncategorized.done = false;
                        List<Long> inserted = GroupTaskUtil.reminderStore.insertItems(newUncategorized);
                        uncatParent = inserted.get(0);
                    }

                    // Same continuation rule as the root move: moved records follow whatever the
                    // "未分类" item already holds.
                    int level = GroupTaskUtil.collaboratorStore.getTaskCount(uncatParent, MyApplication.userId, colorIndex) + 1;
                    for (TodoProgress p : existingProgress) {
                        p.endTime = uncatParent;
                        p.level = level++;
                    }
                    TodoProgress[] arr = existingProgress.toArray(new TodoProgress[existingProgress.size()]);
                    GroupTaskUtil.collaboratorStore.updateTasks(arr);
                }

                // In this branch, per-task copying and history are left to addCollaborators, which
                // receives the label id as the parent.
                GroupTaskUtil.addCollaborators(MyApplication.userId, colorIndex, groupId, todayItemId, ctx, summary.title);
            }
        }

        // Reached for both branches and when the group is null.
        if (owner.listener != null) {
            owner.listener.onMemberAdded();
        }

        dialog.dismiss();
    }
}
