/*
 * Runs the calls of one DAO on AsyncTask background threads, with a public method for each
 * operation and a nested task class for each DAO call. Read methods pack their arguments into an
 * array of StringBuilder or String values, execute the matching task and block on get(). The
 * task's doInBackground parses those values back to int or long by array position and hands them
 * to the DAO. Write methods first set change flags through SharedPreUtil and then queue a task
 * without waiting. With plain execute(), AsyncTask's default serial executor runs the tasks one at
 * a time in submission order, so a blocking read queued after a write waits for that write.
 */
package app.repository;

import android.content.Context;
import android.os.AsyncTask;

import com.evteria.todo.MyApplication;
import com.evteria.todo.database.MainDatabase;

import app.model2.TodoItem;
import app.todo.dao.TaskDao6;
import app.util.SharedPreUtil;
import org.joda.time.LocalDate;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;

public final class TodoTaskRunner {
    /**
     * Shared by every task this runner creates; each task gets it through its constructor.
     */
    public final TaskDao6 dao;

    public TodoTaskRunner(Context context) {
        // Only the application context is passed on, so an Activity given to the constructor is
        // not what the database lookup receives.
        this.dao = MainDatabase.getInstance(context.getApplicationContext()).getRepeatDao();
    }

    public final void setDirty(int userId, long itemId) {
        // The Repeat table flag is set before the write is queued, so it is already set even if
        // the background update later fails.
        SharedPreUtil.setTableDirty(MyApplication.instance, "Repeat", true);
        // Both ids travel as Long because SetRepeatTask takes Long arguments. The user id
        // round-trips through toString and parseInt, which is exact because it started as an int.
        new SetRepeatTask(this.dao).execute(Long.valueOf(userId), Long.valueOf(itemId));
    }

    public final void updateTime(int userId, long itemId) {
        // Same flag-then-queue order as setDirty. MarkDoneTask adds today's date and the current
        // time, both read when the task runs rather than when this method is called.
        SharedPreUtil.setTableDirty(MyApplication.instance, "Repeat", true);
        new MarkDoneTask(this.dao).execute(Long.valueOf(userId), Long.valueOf(itemId));
    }

    public final void markSynced(int userId, long itemId, LocalDate startDate, LocalDate currentDate) {
        SharedPreUtil.setTableDirty(MyApplication.instance, "Repeat", true);
        // Each value is turned into text here because LogEventTask takes Strings and parses the
        // two ids back. The dates go out in Joda's ISO yyyy-MM-dd form from LocalDate.toString().
        new LogEventTask(this.dao).execute(new StringBuilder("").append(userId).toString(), new StringBuilder("").append(itemId).toString(), startDate.toString(), currentDate.toString());
    }

    /**
     * Blocks until GetAllTask has run getTasksByTitle with the date, user id and group id. On
     * interruption, or on a failure inside the task (including a NumberFormatException while
     * parsing), the stack trace is printed and the empty list from the next line is returned, so
     * an empty result does not tell no rows apart from a failed query.
     */
    public final List<TodoItem> fetchAll(int userId, int groupId, LocalDate date) {
        List<TodoItem> result = new ArrayList<>();
        try {
            // Argument positions are the contract with GetAllTask: index 0 is the user id, 1 the
            // group id, 2 the date.
            result = (List) new GetAllTask(this.dao).execute(new StringBuilder("").append(userId), new StringBuilder("").append(groupId), date.toString()).get();
        } catch (ExecutionException | InterruptedException e) {
            e.printStackTrace();
        }
        return result;
    }

    public final List<TodoItem> fetchOrphaned(int userId, int status, LocalDate date) {
        List<TodoItem> result = new ArrayList<>();
        try {
            // Index 1 carries the status, which GetAllFilteredTask parses as an int and passes to
            // searchTasks after the date and the user id.
            result = (List) new GetAllFilteredTask(this.dao).execute(new StringBuilder("").append(userId), new StringBuilder("").append(status), date.toString()).get();
        } catch (ExecutionException | InterruptedException e) {
            e.printStackTrace();
        }
        return result;
    }

    public final List<TodoItem> fetchFuture(int userId, long timestamp, LocalDate date) {
        List<TodoItem> result = new ArrayList<>();
        try {
            // The timestamp rides at index 1 and is parsed with Long.parseLong, so a value beyond
            // the int range survives the round trip intact.
            result = (List) new FindFutureTask(this.dao).execute(new StringBuilder("").append(userId), new StringBuilder("").append(timestamp), date.toString()).get();
        } catch (ExecutionException | InterruptedException e) {
            e.printStackTrace();
        }
        return result;
    }

    public final List<TodoItem> fetchViaRemind(int userId, long timestamp, LocalDate date) {
        List<TodoItem> result = new ArrayList<>();
        try {
            // FindPastTask reads the same three positions as FindFutureTask but calls
            // getTasksForDay instead.
            result = (List) new FindPastTask(this.dao).execute(new StringBuilder("").append(userId), new StringBuilder("").append(timestamp), date.toString()).get();
        } catch (ExecutionException | InterruptedException e) {
            e.printStackTrace();
        }
        return result;
    }

    public final List<TodoItem> fetchEligible(int userId, long timestamp, LocalDate date) {
        List<TodoItem> result = new ArrayList<>();
        try {
            // Same three-value layout; FindNeedRemindTask forwards it to getTasksByGroupName.
            result = (List) new FindNeedRemindTask(this.dao).execute(new StringBuilder("").append(userId), new StringBuilder("").append(timestamp), date.toString()).get();
        } catch (ExecutionException | InterruptedException e) {
            e.printStackTrace();
        }
        return result;
    }

    public final List<TodoItem> fetchUpstream(int userId, long timestamp, LocalDate endDate, LocalDate baseDate) {
        List<TodoItem> result = new ArrayList<>();
        try {
            // endDate at index 2 and baseDate at index 3 reach getTasksBetween in that order,
            // after the user id and the timestamp.
            result = (List) new FindUpstreamTask(this.dao).execute(new StringBuilder("").append(userId), new StringBuilder("").append(timestamp), endDate.toString(), baseDate.toString()).get();
        } catch (ExecutionException | InterruptedException e) {
            e.printStackTrace();
        }
        return result;
    }

    public final List<TodoItem> fetchByFolder(int userId, long groupId, LocalDate startDate, LocalDate baseDate, LocalDate extraDate) {
        List<TodoItem> result = new ArrayList<>();
        try {
            // GetAllSortedTask parses index 1 as a long, so groupId keeps its full range. The DAO
            // receives startDate, baseDate, groupId, userId and extraDate in that order.
            result = (List) new GetAllSortedTask(this.dao).execute(new StringBuilder("").append(userId), new StringBuilder("").append(groupId), startDate.toString(), baseDate.toString(), extraDate.toString()).get();
        } catch (ExecutionException | InterruptedException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Returns a raw List holding whatever getTasksByRepeat yields; as with the other readers, a
     * failed task yields the empty list.
     */
    public final List fetchByType(int userId, int type, long groupId, LocalDate startDate, LocalDate baseDate, LocalDate extraDate) {
        List result = new ArrayList<>();
        try {
            // GetByTypeTask reads type from index 5, so it must stay last. Placing it earlier
            // would push a date string into an integer or long parse, and the method would fall
            // back to the empty list.
            result = (List) new GetByTypeTask(this.dao).execute(new StringBuilder("").append(userId), new StringBuilder("").append(groupId), startDate.toString(), baseDate.toString(), extraDate.toString(), new StringBuilder("").append(type)).get();
        } catch (ExecutionException | InterruptedException e) {
            e.printStackTrace();
        }
        return result;
    }

    public final List fetchWithSubTask(int userId, int groupId, long timestamp, LocalDate baseDate, LocalDate endDate, LocalDate extraDate) {
        List result = new ArrayList<>();
        try {
            // The order differs from the parameter list: index 1 is the timestamp, 2 baseDate, 3
            // groupId, 4 endDate, 5 extraDate, matching the positions GetAllSortedByPeriodTask
            // parses. Swapping groupId and baseDate would make parseInt fail on the date and
            // return the empty list.
            result = (List) new GetAllSortedByPeriodTask(this.dao).execute(new StringBuilder("").append(userId), new StringBuilder("").append(timestamp), baseDate.toString(), new StringBuilder("").append(groupId), endDate.toString(), extraDate.toString()).get();
        } catch (ExecutionException | InterruptedException e) {
            e.printStackTrace();
        }
        return result;
    }

    public final List<TodoItem> fetchSubTasks(int userId, long timestamp, LocalDate baseDate, LocalDate endDate, LocalDate extraDate) {
        List<TodoItem> result = new ArrayList<>();
        try {
            // Five values: the user id, the timestamp and three dates. GetSubTasksByDateTask
            // passes them to getTasksByFilter as baseDate, endDate, timestamp, userId, extraDate.
            result = (List) new GetSubTasksByDateTask(this.dao).execute(new StringBuilder("").append(userId), new StringBuilder("").append(timestamp), baseDate.toString(), endDate.toString(), extraDate.toString()).get();
        } catch (ExecutionException | InterruptedException e) {
            e.printStackTrace();
        }
        return result;
    }

    public final List<TodoItem> listFromDay(int userId, long taskId, LocalDate day) {
        List<TodoItem> result = new ArrayList<>();
        try {
            // FindFromDayTask passes the given day to getTasksByTitleAndUser. FindCurrentTask
            // makes the same DAO call but always with today's date.
            result = (List) new FindFromDayTask(this.dao).execute(new StringBuilder("").append(userId), new StringBuilder("").append(taskId), day.toString()).get();
        } catch (ExecutionException | InterruptedException e) {
            e.printStackTrace();
        }
        return result;
    }

    public final List<TodoItem> listOfDay(int userId, long taskId, LocalDate day) {
        List<TodoItem> result = new ArrayList<>();
        try {
            // FindTagTask forwards these three values unchanged to getTasksByLevel.
            result = (List) new FindTagTask(this.dao).execute(new StringBuilder("").append(userId), new StringBuilder("").append(taskId), day.toString()).get();
        } catch (ExecutionException | InterruptedException e) {
            e.printStackTrace();
        }
        return result;
    }

    public final List<TodoItem> listToSkip(int userId, long taskId, LocalDate cycleStart, LocalDate cycleEnd, LocalDate day) {
        List<TodoItem> result = new ArrayList<>();
        try {
            // cycleStart and cycleEnd, at indexes 2 and 3, come first in the getTasksMatchingAny
            // call, followed by taskId, userId and day.
            result = (List) new GetSubTasksTask(this.dao).execute(new StringBuilder("").append(userId), new StringBuilder("").append(taskId), cycleStart.toString(), cycleEnd.toString(), day.toString()).get();
        } catch (ExecutionException | InterruptedException e) {
            e.printStackTrace();
        }
        return result;
    }

    public final List<TodoItem> findBefore(int userId, long taskId, LocalDate day) {
        List<TodoItem> result = new ArrayList<>();
        try {
            // FindBeforeTask parses the two ids and forwards them with the day to getTasksBefore.
            result = (List) new FindBeforeTask(this.dao).execute(new StringBuilder("").append(userId), new StringBuilder("").append(taskId), day.toString()).get();
        } catch (ExecutionException | InterruptedException e) {
            e.printStackTrace();
        }
        return result;
    }

    public final TodoItem fetchOneTask(int userId, long taskId, int groupId, String name, int type, String startDate, String endDate) {
        // Unlike the list readers this starts from null, so a failed or interrupted lookup returns
        // null rather than an empty value.
        TodoItem result = null;
        try {
            // GetOneTask parses the fixed "1" at index 3 as the check argument of findTaskRecord.
            // name stays a String at index 4, and type sits at index 5, between name and the two
            // date strings at 6 and 7.
            result = (TodoItem) new GetOneTask(this.dao).execute(new StringBuilder("").append(userId), new StringBuilder("").append(taskId), new StringBuilder("").append(groupId), "1", name, new StringBuilder("").append(type), startDate, endDate).get();
        } catch (ExecutionException | InterruptedException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Sets three flags (the Repeat table plus the remind alarm and remind call flags) and then
     * queues ReorderTask, which stamps start and end times on the items and inserts them. At least
     * one item is needed, since ReorderTask reads items[0]; an empty call throws inside the
     * background task after the flags are already set.
     */
    public final void moveManyToPermanent(TodoItem... items) {
        SharedPreUtil.setTableDirty(MyApplication.instance, "Repeat", true);
        SharedPreUtil.setRemindAlarmDirty(MyApplication.instance, true);
        SharedPreUtil.setRemindCallDirty(MyApplication.instance, true);
        new ReorderTask(this.dao).execute(items);
    }

    public final void markAllSynced(TodoItem... items) {
        SharedPreUtil.setTableDirty(MyApplication.instance, "Repeat", true);
        SharedPreUtil.setRemindAlarmDirty(MyApplication.instance, true);
        SharedPreUtil.setRemindCallDirty(MyApplication.instance, true);
        new MarkSyncedTask(this.dao).execute(items);
    }

    public final void deleteTask(int userId, long itemId, LocalDate date) {
        SharedPreUtil.setTableDirty(MyApplication.instance, "Repeat", true);
        // DeleteTask parses the literal "9" as the int state handed to updateTaskState, together
        // with the ids, the date and the current time.
        new DeleteTask(this.dao).execute(new StringBuilder("").append(userId).toString(), new StringBuilder("").append(itemId).toString(), "9", date.toString());
    }

    public final void deleteTaskType(int userId, int groupId, int type, LocalDate date) {
        SharedPreUtil.setTableDirty(MyApplication.instance, "Repeat", true);
        // DeleteTaskTypeTask parses all three numbers as int and calls updateTaskFlags with them,
        // the date and the current time.
        new DeleteTaskTypeTask(this.dao).execute(new StringBuilder("").append(userId).toString(), new StringBuilder("").append(groupId).toString(), new StringBuilder("").append(type).toString(), date.toString());
    }

    public static final class ClearAllTask extends AsyncTask<Void, Void, Void> {
        public final TaskDao6 dao;

        public ClearAllTask(TaskDao6 dao) {
            this.dao = dao;
        }

        @Override // android.os.AsyncTask
        public final Void doInBackground(Void... voidArr2) {
            // Ignores its arguments and makes a single deleteStaleTasks call.
            this.dao.deleteStaleTasks();
            return null;
        }
    }

    public static final class DeleteByUserTask extends AsyncTask<Integer, Void, Void> {
        public final TaskDao6 dao;

        public DeleteByUserTask(TaskDao6 dao) {
            this.dao = dao;
        }

        @Override // android.os.AsyncTask
        public final Void doInBackground(Integer... voidArr2) {
            // Only the first Integer is used; calling execute() with no arguments throws
            // ArrayIndexOutOfBoundsException here.
            this.dao.deleteTasksByUser(voidArr2[0].intValue());
            return null;
        }
    }

    public static final class GetAllTask extends AsyncTask<Object, Void, List<TodoItem>> {
        public final TaskDao6 dao;

        public GetAllTask(TaskDao6 dao) {
            this.dao = dao;
        }

        @Override // android.os.AsyncTask
        public final List<TodoItem> doInBackground(Object... objArr) {
            Object[] voidArr = objArr;
            int userId = Integer.parseInt(voidArr[0].toString());
            int groupId = Integer.parseInt(voidArr[1].toString());
            // The array carries the date last, but the DAO takes it first, followed by the user id
            // and group id.
            return this.dao.getTasksByTitle(voidArr[2].toString(), userId, groupId);
        }
    }

    public static final class GetAllSortedTask extends AsyncTask<Object, Void, List<TodoItem>> {
        public final TaskDao6 dao;

        public GetAllSortedTask(TaskDao6 dao) {
            this.dao = dao;
        }

        @Override // android.os.AsyncTask
        public final List<TodoItem> doInBackground(Object... objArr) {
            Object[] voidArr = objArr;
            int userId = Integer.parseInt(voidArr[0].toString());
            // Parsed as a long here, matching the long groupId that fetchByFolder passes at this
            // position.
            long itemId = Long.parseLong(voidArr[1].toString());
            return this.dao.getTasksMatching(voidArr[2].toString(), voidArr[3].toString(), itemId, userId, voidArr[4].toString());
        }
    }

    public static final class GetAllSortedByPeriodTask extends AsyncTask<Object, Void, List<TodoItem>> {
        public final TaskDao6 dao;

        public GetAllSortedByPeriodTask(TaskDao6 dao) {
            this.dao = dao;
        }

        @Override // android.os.AsyncTask
        public final List<TodoItem> doInBackground(Object... objArr) {
            Object[] voidArr = objArr;
            int userId = Integer.parseInt(voidArr[0].toString());
            long itemId = Long.parseLong(voidArr[1].toString());
            // The group id is at index 3 rather than 2, because index 2 holds the base date in the
            // layout built by fetchWithSubTask.
            int groupId = Integer.parseInt(voidArr[3].toString());
            return this.dao.getTasksInWindow(userId, groupId, itemId, voidArr[2].toString(), voidArr[4].toString(), voidArr[5].toString());
        }
    }

    public static final class GetAllFilteredTask extends AsyncTask<Object, Void, List<TodoItem>> {
        public final TaskDao6 dao;

        public GetAllFilteredTask(TaskDao6 dao) {
            this.dao = dao;
        }

        @Override // android.os.AsyncTask
        public final List<TodoItem> doInBackground(Object... objArr) {
            Object[] voidArr = objArr;
            int userId = Integer.parseInt(voidArr[0].toString());
            int status = Integer.parseInt(voidArr[1].toString());
            return this.dao.searchTasks(voidArr[2].toString(), userId, status);
        }
    }

    public static final class FindDueTodayTask extends AsyncTask<Integer, Void, Object> {
        public final TaskDao6 dao;

        public FindDueTodayTask(TaskDao6 dao) {
            this.dao = dao;
        }

        @Override // android.os.AsyncTask
        public final Object doInBackground(Integer... integerArr) {
            // Takes boxed Integers directly, so nothing is parsed; fewer than three arguments
            // makes the array access throw.
            int userId = integerArr[0].intValue();
            int groupId = integerArr[1].intValue();
            int type = integerArr[2].intValue();
            return this.dao.getTaskPage(userId, groupId, type);
        }
    }

    public static final class FindFutureTask extends AsyncTask<Object, Void, List<TodoItem>> {
        public final TaskDao6 dao;

        public FindFutureTask(TaskDao6 dao) {
            this.dao = dao;
        }

        @Override // android.os.AsyncTask
        public final List<TodoItem> doInBackground(Object... objArr) {
            Object[] voidArr = objArr;
            int userId = Integer.parseInt(voidArr[0].toString());
            long itemId = Long.parseLong(voidArr[1].toString());
            // The long at index 1 goes to the DAO as the second argument, between the user id and
            // the date string.
            return this.dao.getTasksByStart(userId, itemId, voidArr[2].toString());
        }
    }

    public static final class FindPastTask extends AsyncTask<Object, Void, List<TodoItem>> {
        public final TaskDao6 dao;

        public FindPastTask(TaskDao6 dao) {
            this.dao = dao;
        }

        @Override // android.os.AsyncTask
        public final List<TodoItem> doInBackground(Object... objArr) {
            Object[] voidArr = objArr;
            int userId = Integer.parseInt(voidArr[0].toString());
            long itemId = Long.parseLong(voidArr[1].toString());
            return this.dao.getTasksForDay(userId, itemId, voidArr[2].toString());
        }
    }

    public static final class FindNeedRemindTask extends AsyncTask<Object, Void, List<TodoItem>> {
        public final TaskDao6 dao;

        public FindNeedRemindTask(TaskDao6 dao) {
            this.dao = dao;
        }

        @Override // android.os.AsyncTask
        public final List<TodoItem> doInBackground(Object... objArr) {
            Object[] voidArr = objArr;
            int userId = Integer.parseInt(voidArr[0].toString());
            long itemId = Long.parseLong(voidArr[1].toString());
            return this.dao.getTasksByGroupName(userId, itemId, voidArr[2].toString());
        }
    }

    public static final class FindUpstreamTask extends AsyncTask<Object, Void, List<TodoItem>> {
        public final TaskDao6 dao;

        public FindUpstreamTask(TaskDao6 dao) {
            this.dao = dao;
        }

        @Override // android.os.AsyncTask
        public final List<TodoItem> doInBackground(Object... objArr) {
            Object[] voidArr = objArr;
            int userId = Integer.parseInt(voidArr[0].toString());
            long itemId = Long.parseLong(voidArr[1].toString());
            return this.dao.getTasksBetween(userId, itemId, voidArr[2].toString(), voidArr[3].toString());
        }
    }

    public static final class FindTagTask extends AsyncTask<Object, Void, List<TodoItem>> {
        public final TaskDao6 dao;

        public FindTagTask(TaskDao6 dao) {
            this.dao = dao;
        }

        @Override // android.os.AsyncTask
        public final List<TodoItem> doInBackground(Object... objArr) {
            Object[] voidArr = objArr;
            int userId = Integer.parseInt(voidArr[0].toString());
            long itemId = Long.parseLong(voidArr[1].toString());
            return this.dao.getTasksByLevel(userId, itemId, voidArr[2].toString());
        }
    }

    public static final class GetSubTasksTask extends AsyncTask<Object, Void, List<TodoItem>> {
        public final TaskDao6 dao;

        public GetSubTasksTask(TaskDao6 dao) {
            this.dao = dao;
        }

        @Override // android.os.AsyncTask
        public final List<TodoItem> doInBackground(Object... objArr) {
            Object[] voidArr = objArr;
            int userId = Integer.parseInt(voidArr[0].toString());
            long itemId = Long.parseLong(voidArr[1].toString());
            return this.dao.getTasksMatchingAny(voidArr[2].toString(), voidArr[3].toString(), itemId, userId, voidArr[4].toString());
        }
    }

    public static final class FindBeforeTask extends AsyncTask<Object, Void, List<TodoItem>> {
        public final TaskDao6 dao;

        public FindBeforeTask(TaskDao6 dao) {
            this.dao = dao;
        }

        @Override // android.os.AsyncTask
        public final List<TodoItem> doInBackground(Object... objArr) {
            int userId = Integer.parseInt(objArr[0].toString());
            long itemId = Long.parseLong(objArr[1].toString());
            return this.dao.getTasksBefore(userId, itemId, objArr[2].toString());
        }
    }

    public static final class FindFromDayTask extends AsyncTask<Object, Void, List<TodoItem>> {
        public final TaskDao6 dao;

        public FindFromDayTask(TaskDao6 dao) {
            this.dao = dao;
        }

        @Override // android.os.AsyncTask
        public final List<TodoItem> doInBackground(Object... objArr) {
            int userId = Integer.parseInt(objArr[0].toString());
            long itemId = Long.parseLong(objArr[1].toString());
            return this.dao.getTasksByTitleAndUser(userId, itemId, objArr[2].toString());
        }
    }

    public static final class FindCurrentTask extends AsyncTask<Object, Void, List<TodoItem>> {
        public final TaskDao6 dao;

        public FindCurrentTask(TaskDao6 dao) {
            this.dao = dao;
        }

        @Override // android.os.AsyncTask
        public final List<TodoItem> doInBackground(Object... objArr) {
            Object[] voidArr = objArr;
            int userId = Integer.parseInt(voidArr[0].toString());
            long itemId = Long.parseLong(voidArr[1].toString());
            // new LocalDate() uses the default time zone when the task runs, so a task queued just
            // before midnight but run after it queries the new day.
            String date = new LocalDate().toString();
            return this.dao.getTasksByTitleAndUser(userId, itemId, date);
        }
    }

    public static final class GetOneTask extends AsyncTask<Object, Void, TodoItem> {
        public final TaskDao6 dao;

        public GetOneTask(TaskDao6 dao) {
            this.dao = dao;
        }

        @Override // android.os.AsyncTask
        public final TodoItem doInBackground(Object... objArr) {
            Object[] voidArr = objArr;
            int userId = Integer.parseInt(voidArr[0].toString());
            long itemId = Long.parseLong(voidArr[1].toString());
            int groupId = Integer.parseInt(voidArr[2].toString());
            // Index 3 is the fixed "1" supplied by fetchOneTask; index 4 is skipped here because
            // it stays a String for the DAO.
            int check = Integer.parseInt(voidArr[3].toString());
            int type = Integer.parseInt(voidArr[5].toString());
            return this.dao.findTaskRecord(userId, itemId, groupId, check, voidArr[4].toString(), type, voidArr[6].toString(), voidArr[7].toString());
        }
    }

    public static final class MarkSyncedTask extends AsyncTask<TodoItem, Integer, Void> {
        public final TaskDao6 dao;

        public MarkSyncedTask(TaskDao6 dao) {
            this.dao = dao;
        }

        @Override // android.os.AsyncTask
        public final Void doInBackground(TodoItem... todoItemArr) {
            TodoItem[] items = todoItemArr;
            // The time is read once before the loop, so every item in the batch gets the same
            // endTime.
            long currentTimeMillis = System.currentTimeMillis();
            for (TodoItem item : items) {
                item.endTime = currentTimeMillis;
                item.pinned = true;
            }
            // All items go to updateTaskRecords in one call after the loop, so the DAO sees the
            // stamped values.
            this.dao.updateTaskRecords(items);
            return null;
        }
    }

    public static final class SetRepeatTask extends AsyncTask<Long, Void, Void> {
        public final TaskDao6 dao;

        public SetRepeatTask(TaskDao6 dao) {
            this.dao = dao;
        }

        @Override // android.os.AsyncTask
        public final Void doInBackground(Long... lArr) {
            Long[] lArr2 = lArr;
            // Converting the Long user id through toString and parseInt gives the int the DAO
            // expects; the time written is read here, when the task runs.
            this.dao.markDeletedByTask(Integer.parseInt(lArr2[0].toString()), lArr2[1].longValue(), System.currentTimeMillis());
            return null;
        }
    }

    public static final class RecordTimeTask extends AsyncTask<Long, Void, Void> {
        public final TaskDao6 dao;

        public RecordTimeTask(TaskDao6 dao) {
            this.dao = dao;
        }

        @Override // android.os.AsyncTask
        public final Void doInBackground(Long... lArr) {
            Long[] lArr2 = lArr;
            // Needs three Longs: the user id, then two values passed straight to reassignTask
            // ahead of the current time.
            this.dao.reassignTask(Integer.parseInt(lArr2[0].toString()), lArr2[1].longValue(), lArr2[2].longValue(), System.currentTimeMillis());
            return null;
        }
    }

    public static final class MarkDoneTask extends AsyncTask<Long, Void, Void> {
        public final TaskDao6 dao;

        public MarkDoneTask(TaskDao6 dao) {
            this.dao = dao;
        }

        @Override // android.os.AsyncTask
        public final Void doInBackground(Long... lArr) {
            Long[] lArr2 = lArr;
            // Today's date and the current time are both taken when the task runs, not when
            // updateTime queued it.
            this.dao.updateTaskDeleted(Integer.parseInt(lArr2[0].toString()), lArr2[1].longValue(), new LocalDate().toString(), System.currentTimeMillis());
            return null;
        }
    }

    public static final class LogEventTask extends AsyncTask<String, Void, Void> {
        public final TaskDao6 dao;

        public LogEventTask(TaskDao6 dao) {
            this.dao = dao;
        }

        @Override // android.os.AsyncTask
        public final Void doInBackground(String... strArr) {
            String[] strArr2 = strArr;
            // Indexes 2 and 3 stay strings and are passed on untouched; today's date and the
            // current time are added when the task runs.
            this.dao.markDeletedByCycle(Integer.parseInt(strArr2[0]), Long.parseLong(strArr2[1]), strArr2[2], strArr2[3], new LocalDate().toString(), System.currentTimeMillis());
            return null;
        }
    }

    public static final class DeleteTaskTypeTask extends AsyncTask<String, Void, Void> {
        public final TaskDao6 dao;

        public DeleteTaskTypeTask(TaskDao6 dao) {
            this.dao = dao;
        }

        @Override // android.os.AsyncTask
        public final Void doInBackground(String... strArr) {
            String[] strArr2 = strArr;
            // All three numbers are parsed as int, so a group id beyond the int range would fail
            // here; the date string goes through as it is.
            this.dao.updateTaskFlags(Integer.parseInt(strArr2[0]), Integer.parseInt(strArr2[1]), Integer.parseInt(strArr2[2]), strArr2[3], System.currentTimeMillis());
            return null;
        }
    }

    public static final class DeleteTask extends AsyncTask<String, Void, Void> {
        public final TaskDao6 dao;

        public DeleteTask(TaskDao6 dao) {
            this.dao = dao;
        }

        @Override // android.os.AsyncTask
        public final Void doInBackground(String... strArr) {
            String[] strArr2 = strArr;
            // Index 2 carries the state supplied by deleteTask and is parsed as an int before the
            // date and the current time.
            this.dao.updateTaskState(Integer.parseInt(strArr2[0]), Long.parseLong(strArr2[1]), Integer.parseInt(strArr2[2]), strArr2[3], System.currentTimeMillis());
            return null;
        }
    }

    public static final class ReorderTask extends AsyncTask<TodoItem, Void, Void> {
        public final TaskDao6 dao;

        public ReorderTask(TaskDao6 dao) {
            this.dao = dao;
        }

        @Override // android.os.AsyncTask
        public final Void doInBackground(TodoItem... todoItemArr) {
            TodoItem[] items = todoItemArr;
            long currentTimeMillis = System.currentTimeMillis();
            // New items start after the latest stored start time, or now if that is later.
            long maxStartTime;
            if (this.dao.getLatestRowId(items[0].level) != null) {
                long latestStartTime = this.dao.getLatestRowId(items[0].level).longValue();
                // The DAO is queried twice, once for the null check and once for the value, and
                // both lookups use only the first item's level. Example: with now 1000, a latest
                // value of 1500 gives 1501; a latest value of 1000 gives 1001 because the test is
                // <=; a latest value of 900 gives 1000.
                maxStartTime = currentTimeMillis <= latestStartTime ? latestStartTime + 1 : currentTimeMillis;
            } else {
                maxStartTime = currentTimeMillis;
            }
            // Each item takes the next start value, so a batch of three starting at 1501 gets
            // 1501, 1502 and 1503, distinct and in array order. endTime is the same current time
            // for all of them.
            for (TodoItem item : items) {
                item.startTime = maxStartTime;
                item.endTime = currentTimeMillis;
                item.pinned = true;
                maxStartTime++;
            }
            // Inserted in one call, and only after every item has been stamped.
            this.dao.insertTaskRecords(items);
            return null;
        }
    }

    public static final class GetByUserTask extends AsyncTask<Integer, Void, Object> {
        public final TaskDao6 dao;

        public GetByUserTask(TaskDao6 dao) {
            this.dao = dao;
        }

        @Override // android.os.AsyncTask
        public final Object doInBackground(Integer... integerArr) {
            int userId = integerArr[0].intValue();
            // Returns whatever getLatestServerModified yields for the first Integer, typed only as
            // Object.
            return this.dao.getLatestServerModified(userId);
        }
    }

    public static final class GetItemTask extends AsyncTask<Long, Void, Object> {
        public final TaskDao6 dao;

        public GetItemTask(TaskDao6 dao) {
            this.dao = dao;
        }

        @Override // android.os.AsyncTask
        public final Object doInBackground(Long... lArr) {
            Long[] lArr2 = lArr;
            int userId = Integer.parseInt(lArr2[0].toString());
            long itemId = lArr2[1].longValue();
            // The Long user id is narrowed through toString and parseInt; the item id is passed on
            // as a long.
            return this.dao.getTaskRecord(userId, itemId);
        }
    }

    public static final class FindForTodayTask extends AsyncTask<String, Void, Object> {
        public final TaskDao6 dao;

        public FindForTodayTask(TaskDao6 dao) {
            this.dao = dao;
        }

        @Override // android.os.AsyncTask
        public final Object doInBackground(String... strArr) {
            String[] strArr2 = strArr;
            int userId = Integer.parseInt(strArr2[0]);
            long itemId = Long.parseLong(strArr2[1]);
            String date = new LocalDate().toString();
            // Like FindCurrentTask, the day is fixed to today when the task runs, and no date is
            // taken from the caller.
            return this.dao.getTasksByContent(userId, itemId, date);
        }
    }

    public static final class FindByDateAndTypeTask extends AsyncTask<String, Void, Object> {
        public final TaskDao6 dao;

        public FindByDateAndTypeTask(TaskDao6 dao) {
            this.dao = dao;
        }

        @Override // android.os.AsyncTask
        public final Object doInBackground(String... strArr) {
            String[] strArr2 = strArr;
            int userId = Integer.parseInt(strArr2[0]);
            long itemId = Long.parseLong(strArr2[1]);
            // Index 2 stays a String and goes first to getTasksByServerState; index 3 is parsed as
            // the int type and goes last.
            int type = Integer.parseInt(strArr2[3]);
            return this.dao.getTasksByServerState(strArr2[2], userId, itemId, type);
        }
    }

    public static final class FindInRangeTask extends AsyncTask<String, Void, Object> {
        public final TaskDao6 dao;

        public FindInRangeTask(TaskDao6 dao) {
            this.dao = dao;
        }

        @Override // android.os.AsyncTask
        public final Object doInBackground(String... strArr) {
            String[] strArr2 = strArr;
            int userId = Integer.parseInt(strArr2[0]);
            long itemId = Long.parseLong(strArr2[1]);
            // Strings at indexes 2 and 3 lead the getTasksByKey call, then the item id, the user
            // id and the string at index 4.
            return this.dao.getTasksByKey(strArr2[2], strArr2[3], itemId, userId, strArr2[4]);
        }
    }

    public static final class GetByTypeTask extends AsyncTask<Object, Void, List<TodoItem>> {
        public final TaskDao6 dao;

        public GetByTypeTask(TaskDao6 dao) {
            this.dao = dao;
        }

        @Override // android.os.AsyncTask
        public final List<TodoItem> doInBackground(Object... objArr) {
            Object[] voidArr = objArr;
            int userId = Integer.parseInt(voidArr[0].toString());
            long itemId = Long.parseLong(voidArr[1].toString());
            // Index 5 holds the type, as laid out by fetchByType; the three date strings at 2, 3
            // and 4 are passed in their array order.
            int type = Integer.parseInt(voidArr[5].toString());
            return this.dao.getTasksByRepeat(userId, type, itemId, voidArr[2].toString(), voidArr[3].toString(), voidArr[4].toString());
        }
    }

    public static final class GetByTypeInRangeTask extends AsyncTask<String, Void, Object> {
        public final TaskDao6 dao;

        public GetByTypeInRangeTask(TaskDao6 dao) {
            this.dao = dao;
        }

        @Override // android.os.AsyncTask
        public final Object doInBackground(String... strArr) {
            String[] strArr2 = strArr;
            int userId = Integer.parseInt(strArr2[0]);
            long itemId = Long.parseLong(strArr2[1]);
            // Here the type is at index 4, after the two strings at 2 and 3, unlike GetByTypeTask
            // where it is at index 5.
            int type = Integer.parseInt(strArr2[4]);
            return this.dao.getTasksInRange(userId, type, itemId, strArr2[2], strArr2[3]);
        }
    }

    public static final class GetSubTasksByDateTask extends AsyncTask<Object, Void, List<TodoItem>> {
        public final TaskDao6 dao;

        public GetSubTasksByDateTask(TaskDao6 dao) {
            this.dao = dao;
        }

        @Override // android.os.AsyncTask
        public final List<TodoItem> doInBackground(Object... objArr) {
            Object[] voidArr = objArr;
            int userId = Integer.parseInt(voidArr[0].toString());
            long itemId = Long.parseLong(voidArr[1].toString());
            // The three strings at indexes 2 to 4 keep their order; the parsed item id and user id
            // sit between the second and third of them.
            return this.dao.getTasksByFilter(voidArr[2].toString(), voidArr[3].toString(), itemId, userId, voidArr[4].toString());
        }
    }
}
