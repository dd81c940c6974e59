package v2;

import android.content.Context;

import com.evteria.todo.MyApplication;

import org.joda.time.LocalDate;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import app.model2.TodoProgress;
import app.model2.TodoTask;
import app.repository.ItemRepository2;
import app.repository.TaskRepository5;
import app.util.DateUtil;
import app.util.LogUtil;
import toast.ToastUtils;

/**
 * Date helpers, and the group functions of GroupTaskUtil for the groups shared between two users.
 * A shared group (TodoTask) keeps the creating user in priority, the user it is shared with in
 * colorIndex, its id in startTime, its parent's id in endTime, its position in repeatCount and
 * done marks it removed. A shared task (TodoProgress) keeps its group in endTime, its position in
 * level, and pinned marks it removed.
 */
public final class DateUtils {

    // Built on first use with the context of that call and then kept.
    public static ItemRepository2 itemRepository;

    public static TaskRepository5 taskRepository;

    private static final String UNCATEGORIZED = "未分类";

    public static String twoDigits(int value) {
        return value < 10 ? "0" + value : "" + value;
    }

    /**
     * Reads "yyyy-MM-dd HH:mm:ss" or "yyyy-MM-dd"; null when the text is empty or neither. The
     * shared formats are not thread-safe and the loaders run on several threads at once, so each
     * parse holds its format.
     */
    public static Calendar parseCalendar(String text) {
        if (text == null || text.trim().length() == 0) return null;
        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat format = text.trim().length() > 10 ? DateUtil.DATE_TIME_SEC : DateUtil.DATE;
        try {
            synchronized (format) {
                calendar.setTime(format.parse(text.trim()));
            }
        } catch (ParseException e) {
            e.printStackTrace();
            return null;
        }
        return calendar;
    }

    /** The date part of "yyyy-MM-dd..." text; null when the text is empty or not a date. */
    public static LocalDate parseDate(String text) {
        if (text == null || text.trim().length() < 10) return null;
        try {
            return LocalDate.parse(text.trim().substring(0, 10));
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            return null;
        }
    }

    /** Compares the days of two calendars: negative when first is the earlier day, 0 on the same day. */
    public static int compareDays(Calendar first, Calendar second) {
        return LocalDate.fromCalendarFields(first).compareTo(LocalDate.fromCalendarFields(second));
    }

    public static int compareDate(Calendar first, LocalDate second) {
        return LocalDate.fromCalendarFields(first).compareTo(second);
    }

    /** Days from second to first: 1 when first is the day after second. */
    public static int daysBetween(Calendar first, Calendar second) {
        return org.joda.time.Days.daysBetween(LocalDate.fromCalendarFields(second),
                LocalDate.fromCalendarFields(first)).getDays();
    }

    private static void initRepositories(Context context) {
        if (itemRepository == null) itemRepository = new ItemRepository2(context);
        if (taskRepository == null) taskRepository = new TaskRepository5(context);
    }

    private static List<TodoTask> groupsUnder(long parentId, int createUserId, int goalUserId) {
        return (List<TodoTask>) itemRepository.getChildren(parentId, createUserId, goalUserId);
    }

    private static List<TodoProgress> tasksUnder(long groupId, int createUserId, int goalUserId) {
        return (List<TodoProgress>) taskRepository.loadTaskSiblings(groupId, createUserId, goalUserId);
    }

    private static boolean isUncategorized(TodoTask group) {
        return group.title != null && group.title.trim().equals(UNCATEGORIZED);
    }

    private static TodoTask newUncategorized(int createUserId, int goalUserId, long parentId) {
        TodoTask gr = new TodoTask();
        gr.priority = createUserId;
        gr.colorIndex = goalUserId;
        gr.endTime = parentId;
        gr.repeatCount = 1;
        gr.title = UNCATEGORIZED;
        gr.done = false;
        return gr;
    }

    /** "A", "A_移动", "A_移动1", "A_移动12" ...: the first that no group in taken uses. */
    private static String freeName(String name, List<TodoTask> taken) {
        int attempt = -1;
        while (true) {
            if (attempt == 0) {
                name = name + "_移动";
            } else if (attempt > 0) {
                name = name + attempt;
            }
            boolean unique = true;
            for (TodoTask g : taken) {
                if (g.title.trim().equals(name)) {
                    unique = false;
                    break;
                }
            }
            if (unique) return name;
            attempt++;
        }
    }

    /**
     * Removes a shared group but keeps its content, which moves up to the group's parent (the
     * shared twin of GroupTaskUtil.dissolveGroup).
     */
    public static void deleteSingleGroup(int createUserId, int goalUserId, long groupId, Context context) {
        initRepositories(context);
        TodoTask group = itemRepository.getTask(groupId, createUserId, goalUserId);
        if (group == null || group.done) return;
        long parentId = group.endTime;
        List<TodoTask> children = groupsUnder(groupId, createUserId, goalUserId);
        List<TodoTask> siblings = groupsUnder(parentId, createUserId, goalUserId);
        if (children != null && children.size() > 0) {
            ArrayList<TodoTask> sorted = new ArrayList<>();
            if (siblings != null) {
                for (TodoTask sibling : siblings) {
                    if (sibling.startTime == groupId) continue;
                    if (isUncategorized(sibling)) sorted.add(0, sibling);
                    else sorted.add(sibling);
                }
            }
            for (TodoTask child : children) {
                child.endTime = parentId;
                child.title = freeName(child.title, sorted);
                sorted.add(child);
            }
            int position = 1;
            for (TodoTask g : sorted) {
                g.repeatCount = position++;
            }
            group.done = true;
            sorted.add(group);
            itemRepository.updateItems(sorted.toArray(new TodoTask[0]));
        } else {
            List<TodoProgress> tasks = tasksUnder(groupId, createUserId, goalUserId);
            if (tasks != null && tasks.size() > 0) {
                if (siblings != null && siblings.size() > 1) {
                    if (isUncategorized(group)) {
                        ToastUtils.showToast(context, "无法删除这个\"未分类\"分组");
                        return;
                    }
                    long uncategorizedId = 0L;
                    for (TodoTask sibling : siblings) {
                        if (isUncategorized(sibling)) uncategorizedId = sibling.startTime;
                    }
                    if (uncategorizedId > 0L) {
                        // The tasks join the parent's uncategorized group after its own
                        int position = taskRepository.getTaskCount(uncategorizedId, createUserId, goalUserId) + 1;
                        for (TodoProgress t : tasks) {
                            t.endTime = uncategorizedId;
                            t.level = position++;
                        }
                        taskRepository.updateTasks(tasks.toArray(new TodoProgress[0]));
                        group.done = true;
                        itemRepository.updateItems(group);
                    } else {
                        // The group becomes the parent's uncategorized group at position 1
                        ArrayList<TodoTask> sorted = new ArrayList<>(siblings);
                        for (TodoTask sibling : siblings) {
                            if (sibling.startTime == groupId) sorted.remove(sibling);
                        }
                        group.title = UNCATEGORIZED;
                        sorted.add(0, group);
                        int position = 1;
                        for (TodoTask g : sorted) {
                            g.repeatCount = position++;
                        }
                        itemRepository.updateItems(sorted.toArray(new TodoTask[0]));
                    }
                    return;
                }
                int position = 1;
                for (TodoProgress t : tasks) {
                    t.endTime = parentId;
                    t.level = position++;
                }
                taskRepository.updateTasks(tasks.toArray(new TodoProgress[0]));
            }
            group.done = true;
            itemRepository.updateItems(group);
        }
        refreshGroup(createUserId, goalUserId, parentId, context);
    }

    /**
     * Removes the shared task taskId of createUserId shared with goalUserId and closes the gap in
     * its group; an uncategorized group left empty goes too.
     */
    public static void removeTask(long createUserId, long goalUserId, long taskId, Context context) {
        initRepositories(context);
        TodoProgress task = taskRepository.findTask(taskId, (int) createUserId, (int) goalUserId);
        if (task == null || task.pinned) return;
        task.pinned = true;
        taskRepository.updateTasks(task);
        long groupId = task.endTime;
        List<TodoProgress> siblings = tasksUnder(groupId, (int) createUserId, (int) goalUserId);
        ArrayList<TodoProgress> rest = new ArrayList<>();
        if (siblings != null) {
            for (TodoProgress t : siblings) {
                if (t.remindTime == task.remindTime && t.colorIndex == task.colorIndex) continue;
                rest.add(t);
            }
        }
        if (rest.size() > 0) {
            int position = 1;
            for (TodoProgress t : rest) {
                t.level = position++;
            }
            taskRepository.updateTasks(rest.toArray(new TodoProgress[0]));
        } else {
            TodoTask group = itemRepository.getTask(groupId, (int) createUserId, (int) goalUserId);
            if (group != null && isUncategorized(group)) {
                group.done = true;
                itemRepository.updateItems(group);
                refreshGroup((int) createUserId, (int) goalUserId, group.endTime, context);
            }
        }
    }

    /**
     * Renumbers the children of parentId from 1 with the uncategorized group first; a lone
     * uncategorized child of a non-root group is dissolved into parentId (GroupTaskUtil.refreshGroupOrder).
     */
    public static void refreshGroup(int createUserId, int goalUserId, long parentId, Context context) {
        initRepositories(context);
        List<TodoTask> groups = groupsUnder(parentId, createUserId, goalUserId);
        if (groups != null && groups.size() > 0) {
            if (groups.size() == 1 && isUncategorized(groups.get(0))) {
                TodoTask ucg = groups.get(0);
                if (ucg.endTime != 0L) {
                    List<TodoTask> children = groupsUnder(ucg.startTime, createUserId, goalUserId);
                    if (children != null && children.size() > 0) {
                        int position = 1;
                        for (TodoTask child : children) {
                            child.endTime = parentId;
                            child.repeatCount = position++;
                        }
                        ucg.done = true;
                        children.add(ucg);
                        itemRepository.updateItems(children.toArray(new TodoTask[0]));
                    } else {
                        List<TodoProgress> tasks = tasksUnder(ucg.startTime, createUserId, goalUserId);
                        if (tasks != null && tasks.size() > 0) {
                            int position = 1;
                            for (TodoProgress t : tasks) {
                                t.endTime = parentId;
                                t.level = position++;
                            }
                            taskRepository.updateTasks(tasks.toArray(new TodoProgress[0]));
                        }
                        ucg.done = true;
                        itemRepository.updateItems(ucg);
                    }
                }
            } else {
                ArrayList<TodoTask> sorted = new ArrayList<>();
                for (TodoTask g : groups) {
                    if (isUncategorized(g)) sorted.add(0, g);
                    else sorted.add(g);
                }
                int position = 1;
                for (TodoTask g : sorted) {
                    g.repeatCount = position++;
                }
                itemRepository.updateItems(sorted.toArray(new TodoTask[0]));
            }
        } else {
            List<TodoProgress> tasks = tasksUnder(parentId, createUserId, goalUserId);
            if (tasks != null && tasks.size() > 0) {
                int position = 1;
                for (TodoProgress t : tasks) {
                    t.level = position++;
                }
                taskRepository.updateTasks(tasks.toArray(new TodoProgress[0]));
            } else {
                TodoTask current = itemRepository.getTask(parentId, createUserId, goalUserId);
                if (current != null && isUncategorized(current)) {
                    current.done = true;
                    itemRepository.updateItems(current);
                }
            }
        }
    }

    /** Wraps the tasks of groupId in a new uncategorized group at position 1; returns its id or 0. */
    private static long wrapTasks(int createUserId, int goalUserId, long groupId, List<TodoProgress> tasks) {
        List<Long> ids = itemRepository.insertItems(newUncategorized(createUserId, goalUserId, groupId));
        if (ids == null || ids.size() == 0) return 0L;
        long gid = ids.get(0);
        int position = 1;
        for (TodoProgress t : tasks) {
            t.endTime = gid;
            t.level = position++;
        }
        taskRepository.updateTasks(tasks.toArray(new TodoProgress[0]));
        return gid;
    }

    /**
     * Handles dropping the shared group dragged onto the shared group target
     * (GroupTaskUtil.onGroupDropped): refused for a guide or uncategorized target, the current
     * parent, or a target under dragged.
     */
    public static void moveItem(Context context, TodoTask dragged, TodoTask target, int createUserId, int goalUserId) {
        if (target.startTime < 100L) {
            ToastUtils.showToast(context, "引导分组不能作为目标！");
            return;
        }
        if (isUncategorized(target)) {
            ToastUtils.showToast(context, "未分类分组不能作为目标！");
            return;
        }
        long oldParentId = dragged.endTime;
        if (oldParentId == target.startTime) return;
        initRepositories(context);
        List<TodoTask> descendants = (List<TodoTask>) itemRepository.getDescendants(dragged.startTime, createUserId, goalUserId);
        if (descendants != null) {
            for (TodoTask g : descendants) {
                if (g.startTime == target.startTime) {
                    LogUtil.log(1, "DateUtils", "--------------出现异常情况 立即终止------------------");
                    return;
                }
            }
        }
        if (isUncategorized(dragged)) {
            List<TodoTask> siblings = groupsUnder(target.startTime, createUserId, goalUserId);
            if (siblings != null && siblings.size() > 0) {
                long targetCateId = 0L;
                for (TodoTask g : siblings) {
                    if (isUncategorized(g)) {
                        targetCateId = g.startTime;
                        break;
                    }
                }
                if (targetCateId <= 0L) {
                    dragged.endTime = target.startTime;
                    siblings.add(0, dragged);
                    int order = 1;
                    for (TodoTask g : siblings) {
                        g.repeatCount = order++;
                    }
                    itemRepository.updateItems(siblings.toArray(new TodoTask[0]));
                } else {
                    mergeUncategorized(context, createUserId, goalUserId, dragged.startTime, targetCateId);
                }
            } else {
                List<TodoProgress> te = tasksUnder(target.startTime, createUserId, goalUserId);
                if (te == null || te.size() == 0) {
                    List<TodoTask> groups = groupsUnder(dragged.startTime, createUserId, goalUserId);
                    if (groups != null && groups.size() > 0) {
                        int position = 1;
                        for (TodoTask g : groups) {
                            g.endTime = target.startTime;
                            g.repeatCount = position++;
                        }
                        itemRepository.updateItems(groups.toArray(new TodoTask[0]));
                    } else {
                        List<TodoProgress> tasks = tasksUnder(dragged.startTime, createUserId, goalUserId);
                        if (tasks != null && tasks.size() > 0) {
                            int position = 1;
                            for (TodoProgress t : tasks) {
                                t.endTime = target.startTime;
                                t.level = position++;
                            }
                            taskRepository.updateTasks(tasks.toArray(new TodoProgress[0]));
                        }
                    }
                    dragged.done = true;
                    itemRepository.updateItems(dragged);
                } else {
                    long gid = wrapTasks(createUserId, goalUserId, target.startTime, te);
                    if (gid > 0L) mergeUncategorized(context, createUserId, goalUserId, dragged.startTime, gid);
                }
            }
        } else {
            List<TodoProgress> te = tasksUnder(target.startTime, createUserId, goalUserId);
            if (te != null && te.size() > 0) {
                wrapTasks(createUserId, goalUserId, target.startTime, te);
            }
            dragged.repeatCount = itemRepository.countChildren(target.startTime, createUserId, goalUserId) + 1;
            dragged.endTime = target.startTime;
            itemRepository.updateItems(dragged);
        }
        refreshGroup(createUserId, goalUserId, oldParentId, context);
    }

    /**
     * Merges the uncategorized group groupId into the uncategorized group targetGroupId
     * (GroupTaskUtil.moveGroupUnder); both must be titled 未分类.
     */
    public static void mergeUncategorized(Context context, int createUserId, int goalUserId, long groupId, long targetGroupId) {
        initRepositories(context);
        TodoTask group = itemRepository.getTask(groupId, createUserId, goalUserId);
        TodoTask target = itemRepository.getTask(targetGroupId, createUserId, goalUserId);
        if (group == null || target == null || !isUncategorized(group) || !isUncategorized(target)) return;
        List<TodoTask> childGroups = groupsUnder(groupId, createUserId, goalUserId);
        List<TodoProgress> childTasks = tasksUnder(groupId, createUserId, goalUserId);
        boolean hasGroups = childGroups != null && childGroups.size() > 0;
        boolean hasTasks = !hasGroups && childTasks != null && childTasks.size() > 0;
        if (!hasGroups && !hasTasks) {
            group.done = true;
            itemRepository.updateItems(group);
            refreshGroup(createUserId, goalUserId, group.endTime, context);
            return;
        }
        List<TodoTask> targetGroups = groupsUnder(targetGroupId, createUserId, goalUserId);
        List<TodoProgress> targetTasks = tasksUnder(targetGroupId, createUserId, goalUserId);
        boolean targetHasGroups = targetGroups != null && targetGroups.size() > 0;
        boolean targetHasTasks = !targetHasGroups && targetTasks != null && targetTasks.size() > 0;
        if (!targetHasGroups && !targetHasTasks) {
            target.done = true;
            group.repeatCount = 1;
            group.endTime = target.endTime;
            itemRepository.updateItems(target, group);
            return;
        }
        if (hasTasks && targetHasTasks) {
            int position = targetTasks.size() + 1;
            for (TodoProgress t : childTasks) {
                t.level = position++;
                t.endTime = targetGroupId;
            }
            taskRepository.updateTasks(childTasks.toArray(new TodoProgress[0]));
            group.done = true;
            itemRepository.updateItems(group);
        } else if (!hasGroups || !targetHasGroups) {
            // One holds groups and the other tasks: the source stays beside the target under a free name
            List<TodoTask> siblings = groupsUnder(target.endTime, createUserId, goalUserId);
            group.title = freeName(UNCATEGORIZED + "_移动", siblings);
            group.endTime = target.endTime;
            group.repeatCount = siblings.size() + 1;
            itemRepository.updateItems(group);
            return;
        } else {
            for (TodoTask child : childGroups) {
                child.title = freeName(child.title, targetGroups);
                child.endTime = targetGroupId;
                child.repeatCount = targetGroups.size() + 1;
                targetGroups.add(child);
            }
            group.done = true;
            childGroups.add(group);
            itemRepository.updateItems(childGroups.toArray(new TodoTask[0]));
        }
        refreshGroup(createUserId, goalUserId, group.endTime, context);
    }

    /**
     * True when name may be used for groupId (0: a new group) under parentId; otherwise shows
     * why and returns false (GroupTaskUtil.validateGroupName).
     */
    public static boolean checkGroupName(int createUserId, int goalUserId, long groupId, long parentId, Context context, String name) {
        String message;
        if (name.length() == 0) {
            message = "分组名称不能为空";
        } else {
            initRepositories(context);
            TodoTask group = null;
            if (groupId > 0L) {
                group = itemRepository.getTask(groupId, createUserId, goalUserId);
                if (group == null) return false;
            }
            if (name.equals(UNCATEGORIZED) && (group == null || !isUncategorized(group))) {
                message = "分组名称不能为\"未分类\"";
            } else {
                List<TodoTask> siblings = groupsUnder(parentId, createUserId, goalUserId);
                if (siblings == null) return true;
                boolean clash = false;
                for (TodoTask sibling : siblings) {
                    if (name.equals(sibling.title) && groupId != sibling.startTime) {
                        clash = true;
                        break;
                    }
                }
                if (!clash) return true;
                message = "分组名称与同级分组名称冲突";
            }
        }
        ToastUtils.showToast(context, message);
        return false;
    }

    /**
     * Moves the shared group groupId under targetGroupId (0: the top level), refused when the
     * target lies under it (GroupTaskUtil.moveGroupToParent).
     */
    public static void moveGroup(Context context, int createUserId, int goalUserId, long groupId, long targetGroupId) {
        initRepositories(context);
        TodoTask current = itemRepository.getTask(groupId, createUserId, goalUserId);
        if (current == null || targetGroupId == current.endTime) return;
        List<TodoTask> descendants = (List<TodoTask>) itemRepository.getDescendants(groupId, createUserId, goalUserId);
        if (descendants != null) {
            for (TodoTask g : descendants) {
                if (g.startTime == targetGroupId) {
                    LogUtil.log(1, "DateUtils", "--------------出现异常情况 立即终止------------------");
                    return;
                }
            }
        }
        long oldParentId = current.endTime;
        List<TodoTask> childGroups = groupsUnder(groupId, createUserId, goalUserId);
        List<TodoProgress> childTasks = tasksUnder(groupId, createUserId, goalUserId);
        boolean hasGroups = childGroups != null && childGroups.size() > 0;
        boolean hasTasks = !hasGroups && childTasks != null && childTasks.size() > 0;
        List<TodoTask> targetGroups = groupsUnder(targetGroupId, createUserId, goalUserId);
        if (targetGroups == null) targetGroups = new ArrayList<>();
        List<TodoProgress> targetTasks = tasksUnder(targetGroupId, createUserId, goalUserId);
        boolean targetHasGroups = targetGroups.size() > 0;
        boolean targetHasTasks = !targetHasGroups && targetTasks != null && targetTasks.size() > 0;
        if (isUncategorized(current)) {
            if (!hasGroups && !hasTasks) {
                current.done = true;
                itemRepository.updateItems(current);
            } else if (targetHasGroups) {
                long uncategorizedId = 0L;
                int position = 2;
                for (TodoTask g : targetGroups) {
                    g.repeatCount = position++;
                    if (isUncategorized(g)) uncategorizedId = g.startTime;
                }
                if (uncategorizedId > 0L) {
                    mergeUncategorized(context, createUserId, goalUserId, groupId, uncategorizedId);
                } else {
                    current.repeatCount = 1;
                    current.endTime = targetGroupId;
                    targetGroups.add(0, current);
                    itemRepository.updateItems(targetGroups.toArray(new TodoTask[0]));
                }
            } else if (targetHasTasks) {
                if (hasGroups) {
                    long gid = wrapTasks(createUserId, goalUserId, targetGroupId, targetTasks);
                    if (gid > 0L) mergeUncategorized(context, createUserId, goalUserId, groupId, gid);
                } else {
                    int position = targetTasks.size() + 1;
                    for (TodoProgress t : childTasks) {
                        t.level = position++;
                        t.endTime = targetGroupId;
                    }
                    taskRepository.updateTasks(childTasks.toArray(new TodoProgress[0]));
                    current.done = true;
                    itemRepository.updateItems(current);
                }
            } else if (hasGroups) {
                int position = 1;
                for (TodoTask g : childGroups) {
                    g.endTime = targetGroupId;
                    g.repeatCount = position++;
                }
                current.done = true;
                childGroups.add(current);
                itemRepository.updateItems(childGroups.toArray(new TodoTask[0]));
            } else {
                int position = 1;
                for (TodoProgress t : childTasks) {
                    t.endTime = targetGroupId;
                    t.level = position++;
                }
                taskRepository.updateTasks(childTasks.toArray(new TodoProgress[0]));
                current.done = true;
                itemRepository.updateItems(current);
            }
        } else if (!targetHasTasks && !targetHasGroups) {
            current.endTime = targetGroupId;
            itemRepository.updateItems(current);
        } else {
            if (targetHasTasks) {
                long gid = wrapTasks(createUserId, goalUserId, targetGroupId, targetTasks);
                if (gid > 0L) {
                    TodoTask gr = newUncategorized(createUserId, goalUserId, targetGroupId);
                    gr.startTime = gid;
                    targetGroups.add(gr);
                }
            }
            current.title = freeName(current.title, targetGroups);
            current.endTime = targetGroupId;
            current.repeatCount = targetGroups.size() + 1;
            itemRepository.updateItems(current);
        }
        refreshGroup(createUserId, goalUserId, oldParentId, context);
    }

    /**
     * Moves the shared task taskId into targetGroupId, at the end; a target with child groups
     * takes it in its uncategorized group (GroupTaskUtil.moveTaskToGroup).
     */
    public static void moveShareItem(Context context, int createUserId, int goalUserId, long taskId, long targetGroupId) {
        initRepositories(context);
        TodoProgress task = taskRepository.findTask(taskId, createUserId, goalUserId);
        if (task == null || task.pinned) return;
        long oldGroupId = task.endTime;
        if (targetGroupId == oldGroupId) return;
        List<TodoTask> targetGroups = groupsUnder(targetGroupId, createUserId, goalUserId);
        if (targetGroups != null && targetGroups.size() > 0) {
            long uncategorizedId = 0L;
            for (TodoTask g : targetGroups) {
                if (isUncategorized(g)) {
                    uncategorizedId = g.startTime;
                    break;
                }
            }
            if (uncategorizedId > 0L) {
                if (itemRepository.countChildren(uncategorizedId, createUserId, goalUserId) > 0) {
                    moveShareItem(context, createUserId, goalUserId, taskId, uncategorizedId);
                    return;
                }
                task.level = taskRepository.getTaskCount(uncategorizedId, createUserId, goalUserId) + 1;
                task.endTime = uncategorizedId;
                taskRepository.updateTasks(task);
            } else {
                List<Long> ids = itemRepository.insertItems(newUncategorized(createUserId, goalUserId, targetGroupId));
                if (ids != null && ids.size() > 0) {
                    int position = 2;
                    for (TodoTask g : targetGroups) {
                        g.repeatCount = position++;
                    }
                    itemRepository.updateItems(targetGroups.toArray(new TodoTask[0]));
                    task.endTime = ids.get(0);
                    task.level = 1;
                    taskRepository.updateTasks(task);
                }
            }
        } else {
            task.level = taskRepository.getTaskCount(targetGroupId, createUserId, goalUserId) + 1;
            task.endTime = targetGroupId;
            taskRepository.updateTasks(task);
        }
        if (oldGroupId > 0L) {
            refreshGroup(createUserId, goalUserId, oldGroupId, context);
        }
    }

    /**
     * Shares a shared group (GroupShare row itemId of createUserId/goalUserId) with collaboratorId:
     * files a catalog of the same name under parentCatalogId, adds records for its tasks not yet
     * shared, then does the same for its child groups.
     */
    public static void addCollaborators(Context context, int createUserId, int goalUserId, long itemId, int collaboratorId, Long parentCatalogId, String nickname) {
        if (app.todo.group.GroupTaskUtil.reminderStore == null) {
            app.todo.group.GroupTaskUtil.reminderStore = new ItemRepository2(context);
        }
        if (app.todo.group.GroupTaskUtil.collaboratorStore == null) {
            app.todo.group.GroupTaskUtil.collaboratorStore = new TaskRepository5(context);
        }
        if (app.todo.group.GroupTaskUtil.historyStore == null) {
            app.todo.group.GroupTaskUtil.historyStore = new app.repository.TaskRepository3(context);
        }
        ItemRepository2 items = app.todo.group.GroupTaskUtil.reminderStore;
        TaskRepository5 records = app.todo.group.GroupTaskUtil.collaboratorStore;
        TodoTask group = items.getTask(itemId, createUserId, goalUserId);
        if (group == null) {
            return;
        }
        String title = group.title == null ? "" : group.title.trim();
        Long catalogId = items.getTaskId(title, MyApplication.userId, parentCatalogId, collaboratorId);
        if (catalogId == null || catalogId <= 0L) {
            List siblings = items.getChildren(parentCatalogId, MyApplication.userId, collaboratorId);
            TodoTask catalog = new TodoTask();
            catalog.priority = MyApplication.userId;
            catalog.colorIndex = collaboratorId;
            catalog.endTime = parentCatalogId;
            catalog.repeatCount = siblings != null && siblings.size() > 0 ? siblings.size() + 1 : 1;
            catalog.title = title;
            catalog.done = false;
            catalogId = items.insertItems(catalog).get(0);
        }
        List<TodoProgress> tasks = records.loadTaskSiblings(itemId, createUserId, goalUserId);
        if (tasks != null && tasks.size() > 0) {
            List existing = records.loadTaskSiblings(catalogId, MyApplication.userId, collaboratorId);
            int position = existing != null && existing.size() > 0 ? existing.size() + 1 : 1;
            ArrayList<TodoProgress> inserts = new ArrayList<>();
            ArrayList<TodoProgress> updates = new ArrayList<>();
            ArrayList<app.model2.TaskEvent> events = new ArrayList<>();
            long now = System.currentTimeMillis();
            for (TodoProgress src : tasks) {
                if (collaboratorId == src.colorIndex) continue;
                if (records.getTaskAt(src.remindTime, src.colorIndex, collaboratorId) != null) continue;
                long rowId = src.startTime == MyApplication.userId ? src.startTimeValue : src.dayCount;
                TodoProgress record = records.findTask(rowId, MyApplication.userId, collaboratorId);
                if (record != null && !record.pinned) continue;
                if (record == null) {
                    record = new TodoProgress();
                    record.startTime = MyApplication.userId;
                    record.startTimeValue = rowId;
                    record.sortOrder = collaboratorId;
                    record.dayCount = 0L;
                    record.colorIndex = src.colorIndex;
                    record.remindTime = src.remindTime;
                    inserts.add(record);
                } else {
                    updates.add(record);
                }
                record.endTime = catalogId;
                record.level = position++;
                record.dueTime = now;
                record.pinned = false;
                record.doneTime = 0L;
                record.archived = false;
                app.model2.TaskEvent event = new app.model2.TaskEvent();
                event.userId = MyApplication.userId;
                event.taskId = rowId;
                event.recordId = 0L;
                event.tag = 10;
                event.title = "添加协同人(" + nickname + ")";
                event.contentOld = "";
                event.contentNew = "";
                event.submitUserId = MyApplication.userId;
                event.submitNickName = (String) MyApplication.userInfo.get("nickname");
                event.deleted = false;
                events.add(event);
            }
            if (inserts.size() > 0) records.shareTasks(inserts.toArray(new TodoProgress[0]));
            if (updates.size() > 0) records.updateTasks(updates.toArray(new TodoProgress[0]));
            if (events.size() > 0) app.todo.group.GroupTaskUtil.historyStore.insertTasks(events.toArray(new app.model2.TaskEvent[0]));
            return;
        }
        List children = items.getChildren(itemId, createUserId, goalUserId);
        if (children != null) {
            for (Object child : children) {
                addCollaborators(context, createUserId, goalUserId, ((TodoTask) child).startTime, collaboratorId, catalogId, nickname);
            }
        }
    }
}
