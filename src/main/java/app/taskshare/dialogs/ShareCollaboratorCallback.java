/*
 * Runs the same dated-label add flow as CollaboratorAddCallback, but for one item identified by
 * itemId, ownerType and targetType rather than a group. onRemove makes sure today's "添加" label
 * exists at root, inserting it as CollaboratorAddCallback does. If the item's title is not "未分类",
 * it tidies loose records under the label and delegates to DateUtils.addCollaborators. Otherwise
 * it copies the item's progress records under the label itself and logs a history event for each.
 * The stores are lazily created statics on GroupTaskUtil, shared with every other user of that
 * class.
 */
package app.taskshare.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;

import com.evteria.todo.MyApplication;

import java.util.ArrayList;
import java.util.List;

import app.model2.TaskEvent;
import app.model2.TodoProgress;
import app.model2.TodoSummary;
import app.model2.TodoTask;
import app.repository.ItemRepository;
import app.repository.ItemRepository2;
import app.repository.TaskRepository3;
import app.repository.TaskRepository5;
import app.userinfo.UserInfoDialog;
import app.todo.group.GroupTaskUtil;
import v2.DateUtils;

/**
 * onSelect and onRemove mirror CollaboratorAddCallback. This class never touches GroupTaskUtil's
 * groupStore or taskStore.
 */
public final class ShareCollaboratorCallback implements ShareFriendAdapter.SelectListener {
    public final NoteListFragment owner;
    /**
     * ownerType and targetType go, together with itemId, to getTask, loadTaskSiblings and
     * DateUtils.addCollaborators.
     */
    public final int ownerType;
    public final int targetType;
    public final long itemId;
    public final Dialog dialog;

    public ShareCollaboratorCallback(NoteListFragment owner, int ownerType, int targetType, long itemId, AlertDialog dialog) {
        this.owner = owner;
        this.ownerType = ownerType;
        this.targetType = targetType;
        this.itemId = itemId;
        this.dialog = dialog;
    }

    @Override
    public void onSelect(int colorIndex) {
        UserInfoDialog d = owner.userInfoDialog;
        if (d == null) {
            d = new UserInfoDialog();
            owner.userInfoDialog = d;
        }

        d.showUserInfo(owner.context, colorIndex);
        // Replaces any callback left on the shared dialog by an earlier pick.
        owner.userInfoDialog.callback = new ShareDismissCallback();
    }

    @Override
    public void onRemove(int colorIndex) {
        Context ctx = owner.context;
        int ownerType = this.ownerType;
        int targetType = this.targetType;
        long itemId = this.itemId;

        // Created only if null, so the first Context to reach GroupTaskUtil backs these stores
        // from then on.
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

        // Its title goes into event titles and into DateUtils.addCollaborators.
        TodoSummary summary = GroupTaskUtil.collaboratorCache.findItem(MyApplication.userId, colorIndex);
        TodoTask task = GroupTaskUtil.reminderStore.getTask(itemId, ownerType, targetType);
        // A null item skips all writes, but the listener and the dismissal below still run.
        if (task != null) {
            String today = new org.joda.time.LocalDate().toString();
            String labelName = today + "添加";

            // Null or an id of 0 or below means today's label does not exist yet.
            Long todayItemId = GroupTaskUtil.reminderStore.getTaskId(labelName, MyApplication.userId, 0L, colorIndex);
            List<TodoProgress> rootProgress;

            // The move uses the same level continuation as CollaboratorAddCallback: with 3 records
            // under the parent, the moved ones get 4, 5, 6.
            if (todayItemId == null || todayItemId <= 0L) {
                // Create the label bucket: move loose root tasks under 未分类, then renumber root items.
                List<TodoTask> rootItems = GroupTaskUtil.reminderStore.getChildren(0L, MyApplication.userId, colorIndex);
                rootProgress = GroupTaskUtil.collaboratorStore.loadTaskSiblings(0L, MyApplication.userId, colorIndex);

                if (rootProgress != null && rootProgress.size() > 0) {
                    Long uncategorizedId = GroupTaskUtil.reminderStore.getTaskId("未分类", MyApplication.userId, 0L, colorIndex);
                    long parentId;
                    if (uncategorizedId != null && uncategorizedId > 0L) {
                        parentId = uncategorizedId;
                    } else {
                        TodoTask uncategorized = new TodoTask();
                        uncategorized.priority = MyApplication.userId;
                        uncategorized.colorIndex = colorIndex;
                        uncategorized.endTime = 0L;
                        uncategorized.repeatCount = 1;
                        uncategorized.title = "未分类";
                        uncategorized.done = false;
                        List<Long> inserted = GroupTaskUtil.reminderStore.insertItems(uncategorized);
                        parentId = inserted.get(0);
                    }
                    int level = GroupTaskUtil.collaboratorStore.getTaskCount(parentId, MyApplication.userId, colorIndex) + 1;
                    for (TodoProgress p : rootProgress) {
                        p.endTime = parentId;
                        p.level = level++;
                    }
                    TodoProgress[] arr = rootProgress.toArray(new TodoProgress[rootProgress.size()]);
                    GroupTaskUtil.collaboratorStore.updateTasks(arr);
                }

                // Looked up after the move, so a "未分类" item created there also counts.
                Long prevUncat = GroupTaskUtil.reminderStore.getTaskId("未分类", MyApplication.userId, 0L, colorIndex);
                // Gives 1 when there is no root "未分类", else 2, so that "未分类" stays first.
                int todayRepeat = (prevUncat == null || prevUncat <= 0L) ? 1 : 2;

                TodoTask newTodayItem = new TodoTask();
                newTodayItem.priority = MyApplication.userId;
                newTodayItem.colorIndex = colorIndex;
                newTodayItem.endTime = 0L;
                newTodayItem.repeatCount = todayRepeat;
                newTodayItem.title = labelName;
                newTodayItem.done = false;
                List<Long> insertedToday = GroupTaskUtil.reminderStore.insertItems(newTodayItem);
                todayItemId = insertedToday.get(0);

                if (rootItems != null && rootItems.size() > 0) {
                    // Other root items follow the label. Example: label at 2 gives 3, 4, …, while
                    // "未分类" is pinned to 1.
                    int next = todayRepeat + 1;
                    for (TodoTask i : rootItems) {
                        if (i.title.equals("未分类")) {
                            i.repeatCount = 1;
                        } else {
                            i.repeatCount = next++;
                        }
                    }
                    TodoTask[] arr = rootItems.toArray(new TodoTask[rootItems.size()]);
                    GroupTaskUtil.reminderStore.updateItems(arr);
                }
            }

            // Read after any root preparation, so it reflects the label's current children. Only
            // the "未分类" branch uses it.
            List<TodoTask> children = GroupTaskUtil.reminderStore.getChildren(todayItemId, MyApplication.userId, colorIndex);

            String trimmed = task.title.trim();
            // Trimmed before comparing, so padding around "未分类" still selects that branch.
            if (!trimmed.equals("未分类")) {
                // ── regular item branch ─────────────────────────────────────────────────────
                rootProgress = GroupTaskUtil.collaboratorStore.loadTaskSiblings(todayItemId, MyApplication.userId, colorIndex);
                if (rootProgress != null && rootProgress.size() > 0) {
                    Long uncategorizedId = GroupTaskUtil.reminderStore.getTaskId("未分类", MyApplication.userId, todayItemId, colorIndex);
                    long parentId;
                    if (uncategorizedId != null && uncategorizedId > 0L) {
                        parentId = uncategorizedId;
                    } else {
                        // Read and renumbered to 2, 3, … before the insert, so the new "未分类" child
                        // alone holds 1.
                        List<TodoTask> existingChildren = GroupTaskUtil.reminderStore.getChildren(todayItemId, MyApplication.userId, colorIndex);
                        if (existingChildren != null && existingChildren.size() > 0) {
                            int level = 2;
                            for (TodoTask i : existingChildren) {
                                i.repeatCount = level++;
                            }
                            TodoTask[] arr = existingChildren.toArray(new TodoTask[existingChildren.size()]);
                            GroupTaskUtil.reminderStore.updateItems(arr);
                        }
                        TodoTask uncategorized = new TodoTask();
                        uncategorized.priority = MyApplication.userId;
                        uncategorized.colorIndex = colorIndex;
                        uncategorized.endTime = todayItemId;
                        uncategorized.repeatCount = 1;
                        uncategorized.title = "未分类";
                        uncategorized.done = false;
                        List<Long> inserted = GroupTaskUtil.reminderStore.insertItems(uncategorized);
                        parentId = inserted.get(0);
                    }
                    int level = GroupTaskUtil.collaboratorStore.getTaskCount(parentId, MyApplication.userId, colorIndex) + 1;
                    for (TodoProgress p : rootProgress) {
                        p.endTime = parentId;
                        p.level = level++;
                    }
                    TodoProgress[] arr = rootProgress.toArray(new TodoProgress[rootProgress.size()]);
                    GroupTaskUtil.collaboratorStore.updateTasks(arr);
                }
                // Per-record copying for the regular branch happens inside
                // DateUtils.addCollaborators, with the label id as the parent.
                DateUtils.addCollaborators(ctx, ownerType, targetType, itemId, colorIndex, todayItemId, summary.title);
            } else {
                // ── uncategorized branch ────────────────────────────────────────────────────
                long parentId = todayItemId;
                // An empty label takes the records directly. Otherwise they go under its "未分类"
                // child, created at 1 if missing.
                if (children != null && children.size() > 0) {
                    Long uncategorizedId = GroupTaskUtil.reminderStore.getTaskId("未分类", MyApplication.userId, todayItemId, colorIndex);
                    if (uncategorizedId != null && uncategorizedId > 0L) {
                        parentId = uncategorizedId;
                    } else {
                        List<TodoTask> existingChildren = GroupTaskUtil.reminderStore.getChildren(todayItemId, MyApplication.userId, colorIndex);
                        TodoTask uncategorized = new TodoTask();
                        uncategorized.priority = MyApplication.userId;
                        uncategorized.colorIndex = colorIndex;
                        uncategorized.endTime = todayItemId;
                        uncategorized.repeatCount = 1;
                        uncategorized.title = "未分类";
                        uncategorized.done = false;
                        List<Long> inserted = GroupTaskUtil.reminderStore.insertItems(uncategorized);
                        parentId = inserted.get(0);
                        if (existingChildren != null && existingChildren.size() > 0) {
                            int level = 2;
                            for (TodoTask i : existingChildren) {
                                i.repeatCount = level++;
                            }
                            TodoTask[] arr = existingChildren.toArray(new TodoTask[existingChildren.size()]);
                            GroupTaskUtil.reminderStore.updateItems(arr);
                        }
                    }
                }

                List<TodoProgress> siblings = GroupTaskUtil.collaboratorStore.loadTaskSiblings(parentId, MyApplication.userId, colorIndex);
                int level = 1;
                if (siblings != null && siblings.size() > 0) {
                    // New records follow the existing ones. With 4 there, level starts at 5.
                    int srcLevel = siblings.size();
                    level = srcLevel + 1;
                }

                ArrayList<TodoProgress> toInsert = new ArrayList<>();
                ArrayList<TodoProgress> toRemove = new ArrayList<>();
                ArrayList<TaskEvent> events = new ArrayList<>();
                // Source records are those attached to itemId, read with ownerType and targetType
                // rather than the current user.
                List<TodoProgress> tasks = GroupTaskUtil.collaboratorStore.loadTaskSiblings(itemId, ownerType, targetType);
                long now = System.currentTimeMillis();

                for (TodoProgress srcTask : tasks) {
                    // Skips any source record whose colorIndex equals the picked index.
                    if (colorIndex == srcTask.colorIndex) continue;
                    TodoProgress existing = GroupTaskUtil.collaboratorStore.getTaskAt(
                            srcTask.remindTime, srcTask.colorIndex, colorIndex);
                    // A record that getTaskAt already finds for this source is not copied or
                    // logged.
                    if (existing != null) continue;

                    long remindTime;
                    // The task id is startTimeValue when the source's startTime is the current
                    // user, and dayCount otherwise. Example: startTime equal to userId with
                    // startTimeValue 42 gives 42.
                    if (srcTask.startTime == MyApplication.userId) {
                        remindTime = srcTask.startTimeValue;
                    } else {
                        remindTime = srcTask.dayCount;
                    }

                    TodoProgress todayTask = GroupTaskUtil.collaboratorStore.findTask(
                            remindTime, MyApplication.userId, colorIndex);
                    // An unpinned record that already exists is left alone. Only missing or pinned
                    // ones go on.
                    if (todayTask != null && !todayTask.pinned) continue;

                    if (todayTask == null) {
                        todayTask = new TodoProgress();
                        todayTask.startTime = MyApplication.userId;
                        todayTask.startTimeValue = remindTime;
                        todayTask.sortOrder = colorIndex;
                        todayTask.dayCount = 0L;
                        // Unlike CollaboratorAddCallback, colorIndex and remindTime are copied
                        // from the source record.
                        todayTask.colorIndex = srcTask.colorIndex;
                        todayTask.remindTime = srcTask.remindTime;
                        todayTask.endTime = parentId;
                        todayTask.level = level;
                        todayTask.dueTime = now;
                        todayTask.pinned = false;
                        todayTask.doneTime = 0L;
                        todayTask.archived = false;
                        toInsert.add(todayTask);
                    } else {
                        todayTask.endTime = parentId;
                        todayTask.level = level;
                        todayTask.dueTime = now;
                        todayTask.pinned = false;
                        todayTask.doneTime = 0L;
                        todayTask.archived = false;
                        toRemove.add(todayTask);
                    }
                    // Advanced only for written records, so positions stay consecutive.
                    level++;

                    TaskEvent event = new TaskEvent();
                    event.userId = MyApplication.userId;
                    // The event is keyed by the chosen task id, not by the source record's
                    // remindTime.
                    event.taskId = remindTime;
                    event.recordId = 0L;
                    event.tag = 10;
                    event.title = "添加协同人(" + summary.title + ")";
                    event.contentOld = "";
                    event.contentNew = "";
                    event.submitUserId = MyApplication.userId;
                    event.submitNickName = (String) MyApplication.userInfo.get("nickname");
                    event.deleted = false;
                    events.add(event);
                }

                // Batches are written only if non-empty, in the order: inserts, then updates, then
                // events.
                if (toInsert.size() > 0) {
                    TodoProgress[] arr = (TodoProgress[]) toInsert.toArray(new TodoProgress[toInsert.size()]);
                    GroupTaskUtil.collaboratorStore.shareTasks(arr);
                }
                if (toRemove.size() > 0) {
                    TodoProgress[] arr = (TodoProgress[]) toRemove.toArray(new TodoProgress[toRemove.size()]);
                    GroupTaskUtil.collaboratorStore.updateTasks(arr);
                }
                if (events.size() > 0) {
                    TaskEvent[] arr = (TaskEvent[]) events.toArray(new TaskEvent[events.size()]);
                    GroupTaskUtil.historyStore.insertTasks(arr);
                }
            }
        }

        // Reached whether or not the item was found.
        if (owner.listener != null) {
            owner.listener.onMemberAdded();
        }

        dialog.dismiss();
    }
}
