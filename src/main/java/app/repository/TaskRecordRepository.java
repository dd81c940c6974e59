package app.repository;

import android.content.Context;
import android.os.AsyncTask;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;

import com.evteria.todo.MyApplication;
import com.evteria.todo.database.MainDatabase;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;

import logging.Logger;
import app.todo.dao.AlarmRecordDao;
import app.todo.dao.ExampleTaskDao2;
import app.todo.dao.RepeatCycleDao2;
import app.todo.dao.TaskDao2;
import org.joda.time.LocalDate;
import app.model2.TodoDisplay;
import app.model2.TodoEditDraft;
import app.model2.TodoItem2;
import app.model2.TodoProgress;
import app.model2.TodoRecurrence;
import app.util.DateUtil;
import app.util.LogUtil;
import app.util.SharedPreUtil;

/**
 * 任务记录仓库类，负责管理任务记录的数据操作
 */
public final class TaskRecordRepository {

    // 数据访问对象
    public final RepeatCycleDao2 recordDao;
    /**
     * Task rows, looked up by findByRowId, whose sortOrder and isLocked decide which record set a
     * task uses.
     */
    public final TaskDao2 taskDao;
    public final ExampleTaskDao2 taskStateDao;
    /**
     * Read only by SearchRecordsTask, which takes the colorIndex of each row from
     * getDeletedByUser.
     */
    public final AlarmRecordDao categoryDao;

    /**
     * 构造函数，初始化数据访问对象
     */
    public TaskRecordRepository(Context context) {
        // Passes the application context rather than the caller's, so whatever getInstance keeps
        // is tied to the application's lifetime.
        MainDatabase db = MainDatabase.getInstance(context.getApplicationContext());
        // All four DAOs come from the same database instance; the getter names differ from the
        // field names, so follow the getter when tracing a query.
        this.recordDao = db.getTaskRecordDao();
        this.taskDao = db.getTaskDao();
        this.taskStateDao = db.getTaskShareDao();
        this.categoryDao = db.getFriendDao();
    }

    /**
     * Takes params[0] as the user id and params[1] as the row id, both as decimal text. Extra
     * elements are ignored; fewer than two throws ArrayIndexOutOfBoundsException, and non-numeric
     * text throws NumberFormatException from the parse calls.
     */
    public static final class QueryRecordsTotalTask extends AsyncTask<String, String, Object> {
        private final RepeatCycleDao2 recordDao;
        public QueryRecordsTotalTask(RepeatCycleDao2 dao) {
            this.recordDao = dao;
        }
        @Override
        public Object doInBackground(String[] params) {
            int userId = Integer.parseInt(params[0]);
            long rowId = Long.parseLong(params[1]);
            return recordDao.getSameDayCyclesByTaskId(
                    userId,
                    rowId
            );
        }
    }

    /**
     * Long parameters: params[0] is the user id and params[1] the row id. The user id goes through
     * toString and parseInt, so a value beyond int range, such as 3000000000, throws
     * NumberFormatException instead of being truncated.
     */
    public static final class QueryRecordsByIdTask extends AsyncTask<Long, Long, Object> {
        private final RepeatCycleDao2 recordDao;

        public QueryRecordsByIdTask(RepeatCycleDao2 dao) {
            this.recordDao = dao;
        }

        @Override
        public Object doInBackground(Long[] params) {
            int userId = Integer.parseInt(params[0].toString());
            long rowId = params[1];
            return recordDao.getCyclesByDay(userId, rowId);
        }
    }

    /**
     * Only params[0], the user id, is read; unboxing a null element throws NullPointerException.
     */
    public static final class QueryRecordsByTaskTask extends AsyncTask<Integer, Object, Object> {
        private final RepeatCycleDao2 recordDao;

        public QueryRecordsByTaskTask(RepeatCycleDao2 dao) {
            this.recordDao = dao;
        }

        @Override
        public Object doInBackground(Integer[] params) {
            int userId = params[0];
            return recordDao.getCyclesByUser(userId);
        }
    }

    /**
     * The array order is user id, page limit, then offset, and it is passed to getDirtyPage in the
     * same order.
     */
    public static final class QueryRecordsByFlagsTask extends AsyncTask<Integer, String, Object> {
        private final RepeatCycleDao2 recordDao;

        public QueryRecordsByFlagsTask(RepeatCycleDao2 dao) {
            this.recordDao = dao;
        }

        @Override
        public Object doInBackground(Integer[] params) {
            int userId = params[0];
            int limit = params[1];
            int offset = params[2];
            return recordDao.getDirtyPage(userId, limit, offset);
        }
    }

    /**
     * Reads only the user id and returns whatever getMaxServerModified yields, boxed as Object for
     * the caller to cast.
     */
    public static final class LoadRecordCountTask extends AsyncTask<Integer, String, Object> {
        private final RepeatCycleDao2 recordDao;

        public LoadRecordCountTask(RepeatCycleDao2 dao) {
            this.recordDao = dao;
        }

        @Override
        public Object doInBackground(Integer[] params) {
            int userId = params[0];
            return recordDao.getMaxServerModified(userId);
        }
    }

    /**
     * Same Long layout as QueryRecordsByIdTask (user id, then row id), but it calls
     * getCycleByTaskId.
     */
    public static final class QueryRecordsByRowTask extends AsyncTask<Long, Long, Object> {
        private final RepeatCycleDao2 recordDao;

        public QueryRecordsByRowTask(RepeatCycleDao2 dao) {
            this.recordDao = dao;
        }

        @Override
        public Object doInBackground(Long[] params) {
            int userId = Integer.parseInt(params[0].toString());
            long rowId = params[1];
            return recordDao.getCycleByTaskId(userId, rowId);
        }
    }

    /**
     * String layout: params[0] is the user id and params[1] the task id, both parsed before the
     * call to getCyclesByTaskId.
     */
    public static final class QueryRecordIdsTask extends AsyncTask<String, String, Object> {
        private final RepeatCycleDao2 recordDao;

        public QueryRecordIdsTask(RepeatCycleDao2 dao) {
            this.recordDao = dao;
        }

        @Override
        public Object doInBackground(String[] params) {
            int userId = Integer.parseInt(params[0]);
            long taskId = Long.parseLong(params[1]);
            return recordDao.getCyclesByTaskId(userId, taskId);
        }
    }

    /**
     * params[0] is parsed into rangeStart and params[1] into rangeId, while params[2] to params[4]
     * pass through as raw text. getCycleByFields receives params[2], params[3], rangeId,
     * rangeStart, params[4], so the two numbers reach the DAO in the reverse of their array order.
     */
    public static final class QueryRecordsByStatusTask extends AsyncTask<String, String, Object> {
        private final RepeatCycleDao2 recordDao;

        public QueryRecordsByStatusTask(RepeatCycleDao2 dao) {
            this.recordDao = dao;
        }

        @Override
        public Object doInBackground(String[] params) {
            int rangeStart = Integer.parseInt(params[0]);
            long rangeId = Long.parseLong(params[1]);

            return recordDao.getCycleByFields(
                    params[2],
                    params[3],
                    rangeId,
                    rangeStart,
                    params[4]
            );
        }
    }

    /**
     * Same five-element layout and argument order as QueryRecordsByStatusTask, but it calls
     * getCycleByFieldsAlt.
     */
    public static final class QueryRecordsByStatusCountTask extends AsyncTask<String, String, Object> {
        private final RepeatCycleDao2 recordDao;

        public QueryRecordsByStatusCountTask(RepeatCycleDao2 dao) {
            this.recordDao = dao;
        }

        @Override
        public Object doInBackground(String[] params) {
            int rangeStart = Integer.parseInt(params[0]);
            long rangeId = Long.parseLong(params[1]);

            return recordDao.getCycleByFieldsAlt(
                    params[2],
                    params[3],
                    rangeId,
                    rangeStart,
                    params[4]
            );
        }
    }

    /**
     * Unlike the two tasks above, getCycleByPeriod receives rangeStart before rangeId, followed by
     * params[2] and params[3] unchanged.
     */
    public static final class QueryRecordsByKeyRangeTask extends AsyncTask<String, String, Object> {
        private final RepeatCycleDao2 recordDao;

        public QueryRecordsByKeyRangeTask(RepeatCycleDao2 dao) {
            this.recordDao = dao;
        }

        @Override
        public Object doInBackground(String[] params) {
            int rangeStart = Integer.parseInt(params[0]);
            long rangeId = Long.parseLong(params[1]);

            return recordDao.getCycleByPeriod(
                    rangeStart,
                    rangeId,
                    params[2],
                    params[3]
            );
        }
    }

    /**
     * params[0] is the user id and params[1] the task id, parsed; the last two strings go to
     * getCycleByKey as given.
     */
    public static final class QueryRecordsByRangeTask extends AsyncTask<String, String, Object> {
        private final RepeatCycleDao2 recordDao;

        public QueryRecordsByRangeTask(RepeatCycleDao2 dao) {
            this.recordDao = dao;
        }

        @Override
        public Object doInBackground(String[] params) {
            int uid = Integer.parseInt(params[0]);
            long taskId = Long.parseLong(params[1]);

            return recordDao.getCycleByKey(
                    uid,
                    taskId,
                    params[2],
                    params[3]
            );
        }
    }

    /**
     * 按日期范围查询记录
     */
    public static final class QueryRecordsInRangeTask extends AsyncTask<String, String, Object> {
        private final RepeatCycleDao2 recordDao;

        public QueryRecordsInRangeTask(RepeatCycleDao2 dao) {
            this.recordDao = dao;
        }

        @Override
        public Object doInBackground(String[] params) {
            // params[2] and params[3] arrive as LocalDate.toString() text from queryRecordsInRange
            // (ISO year-month-day form) and reach getCyclesByPeriod unparsed.
            int uid = Integer.parseInt(params[0]);
            long taskId = Long.parseLong(params[1]);

            return recordDao.getCyclesByPeriod(
                    uid,
                    taskId,
                    params[2],
                    params[3]
            );
        }
    }

    /**
     * 按日期范围查询记录
     */
    public List<TodoEditDraft> queryRecordsInRange(int userId, long taskId, LocalDate startDate, LocalDate endDate) {
        try {
            return (List<TodoEditDraft>) new QueryRecordsInRangeTask(recordDao)
                    .execute(new String[]{
                            "" + userId,
                            "" + taskId,
                            startDate.toString(),
                            endDate.toString()
                    }).get();
        } catch (ExecutionException | InterruptedException e) {
            e.printStackTrace();
        }
        // Reached only after a caught exception, so callers must treat null as a failed query,
        // distinct from an empty list.
        return null;
    }

    /**
     * 按日期范围查询记录
     */
    public static final class QueryRecordsByRangeWithTimeTask extends AsyncTask<String, String, Object> {
        private final RepeatCycleDao2 recordDao;

        public QueryRecordsByRangeWithTimeTask(RepeatCycleDao2 dao) {
            this.recordDao = dao;
        }

        @Override
        public Object doInBackground(String[] params) {
            int uid = Integer.parseInt(params[0]);
            long taskId = Long.parseLong(params[1]);

            // Same inputs as QueryRecordsInRangeTask, but the query is getCyclesByRange rather
            // than getCyclesByPeriod.
            return recordDao.getCyclesByRange(
                    uid,
                    taskId,
                    params[2],
                    params[3]
            );
        }
    }

    /**
     * 按日期范围查询记录
     */
    public List<TodoEditDraft> queryRecordsByRangeWithTime(int userId, long taskId, LocalDate startDate, LocalDate endDate) {
        try {
            // Blocks like queryRecordsInRange and returns null after an ExecutionException or
            // InterruptedException.
            return (List<TodoEditDraft>) new QueryRecordsByRangeWithTimeTask(recordDao)
                    .execute(new String[]{
                            "" + userId,
                            "" + taskId,
                            startDate.toString(),
                            endDate.toString()
                    }).get();
        } catch (ExecutionException | InterruptedException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static final class InsertRecordsTask extends AsyncTask<TodoEditDraft, String, Object> {
        private final RepeatCycleDao2 recordDao;

        public InsertRecordsTask(RepeatCycleDao2 dao) {
            this.recordDao = dao;
        }

        @Override
        public Object doInBackground(TodoEditDraft[] params) {
            // Keys start at the current wall-clock milliseconds and are bumped past any existing
            // maximum, so a new batch never reuses an existing value.
            List<Long> generatedIds = new ArrayList<>();
            long currentTime = System.currentTimeMillis();
            long baseId = currentTime;

            // 起始值取当前时间与已有最大值加一中的较大者
            if (recordDao.getMaxRowId(params[0].priority) != null) {
                // The maximum is looked up by the first draft's priority only, so the whole batch
                // is numbered against that one value. An empty array throws
                // ArrayIndexOutOfBoundsException here. getMaxRowId runs twice, once for the null
                // check and once for the read.
                long maxExistingId = recordDao.getMaxRowId(params[0].priority);
                // Worked example: with currentTime 1000 and a stored maximum of 1005, baseId
                // becomes 1006; with a maximum of 900 it stays 1000; with exactly 1000 it becomes
                // 1001.
                if (currentTime <= maxExistingId) {
                    baseId = maxExistingId + 1;
                }
            }

            // 为每个项目分配连续的值
            for (TodoEditDraft item : params) {
                // Drafts get consecutive keys in array order; three drafts starting at 1006 get
                // 1006, 1007 and 1008.
                item.startTime = baseId;
                baseId++;
                // remindTime takes the wall-clock time rather than the key, so it can be lower
                // than startTime when the key was bumped.
                item.remindTime = currentTime;
                item.pinned = true;
                // The returned list matches the drafts' order, so generatedIds.get(i) belongs to
                // params[i].
                generatedIds.add(item.startTime);
            }

            // The insert runs only after every key is set. The same draft objects are mutated, so
            // after get() returns, the caller's drafts already carry their new startTime values.
            recordDao.insertCycles(params);
            return generatedIds;
        }
    }

    public List<Long> insertRecords(TodoEditDraft... records) {
        // The dirty flag is set before the task runs, so it stays set even when the insert fails.
        SharedPreUtil.setTableDirty(
                MyApplication.instance,
                "TaskRecord",
                true
        );
        List<Long> result = new ArrayList<>();
        try {
            // On an exception, result keeps the empty list from above, so this wrapper returns an
            // empty list on failure where the query wrappers return null.
            result = (List<Long>) new InsertRecordsTask(recordDao).execute(records).get();
        } catch (ExecutionException | InterruptedException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 更新多条记录
     */
    public static final class UpdateRecordsTask extends AsyncTask<TodoEditDraft, String, Object> {
        private final RepeatCycleDao2 recordDao;

        public UpdateRecordsTask(RepeatCycleDao2 dao) {
            this.recordDao = dao;
        }

        @Override
        public Object doInBackground(TodoEditDraft[] params) {
            // The whole batch shares one remindTime value taken once before the loop.
            long currentTime = System.currentTimeMillis();
            for (TodoEditDraft item : params) {
                item.remindTime = currentTime;
                item.pinned = true;
            }
            // Writes every draft passed in, with no null or empty check beyond what updateCycles
            // does; the task returns null.
            recordDao.updateCycles(params);
            return null;
        }
    }

    /**
     * 更新多条记录
     */
    public void updateRecords(TodoEditDraft... records) {
        // Set before the update is queued, so the flag is raised even if the background update
        // later fails.
        SharedPreUtil.setTableDirty(
                MyApplication.instance,
                "TaskRecord",
                true
        );
        // No get() here: the method returns at once while the update runs later, so a read issued
        // right after may still see the old rows.
        new UpdateRecordsTask(recordDao).execute(records);
    }

    /**
     * 标记记录为已归档
     */
    public static final class MarkRecordsSubmittedTask extends AsyncTask<Long, String, Object> {
        /**
         * Marks every selected record of one task as archived and returns how many were written as
         * an Integer, or 0 when nothing applies.
         */
        private final RepeatCycleDao2 recordDao;
        private final TaskDao2 taskDao;
        private final ExampleTaskDao2 taskStateDao;

        public MarkRecordsSubmittedTask(RepeatCycleDao2 recordDao, TaskDao2 taskDao, ExampleTaskDao2 taskStateDao) {
            this.recordDao = recordDao;
            this.taskDao = taskDao;
            this.taskStateDao = taskStateDao;
        }

        @Override
        public Object doInBackground(Long[] params) {
            // Long parameters: params[0] is the user id, parsed through toString into an int, and
            // params[1] is the task id.
            int userId = Integer.parseInt(params[0].toString());
            long taskId = params[1];

            TodoItem2 task = taskDao.findByRowId(userId, taskId);
            // Returns 0 without writing when the task row is missing or its sortOrder is 4 or
            // higher.
            if (task == null || task.sortOrder >= 4) return 0;
            List<TodoEditDraft> records;

            // && binds tighter than ||, so the test reads taskState == null || (isLocked &&
            // !archived). The null check short-circuits before taskState.archived is read, and
            // either case picks getCyclesBefore.
            if (task.sortOrder == 3) {
                TodoProgress taskState = taskStateDao.getTask(userId, taskId);
                if (taskState == null || task.isLocked && !taskState.archived) {
                    records = recordDao.getCyclesBefore(userId, taskId);
                } else {
                    records = recordDao.getCyclesAfter(userId, taskId);
                }
            } else {
                // Any sortOrder below 3, negatives included, takes getCyclesAfter.
                records = recordDao.getCyclesAfter(userId, taskId);
            }

            // A null or empty list falls through to 0 with no DAO write.
            if (records != null && records.size() > 0) {
                long currentTime = System.currentTimeMillis();
                // Every selected record gets the same remindTime and archived = true.
                for (TodoEditDraft item : records) {
                    item.remindTime = currentTime;
                    item.archived = true;
                }
                // One batch update covers all selected records, and the count returned equals the
                // list size, so four records give 4.
                recordDao.updateCycles(records.toArray(new TodoEditDraft[records.size()]));
                return records.size();
            }
            return 0;
        }
    }

    /**
     * 归档内容为“超期自动提交”的记录
     */
    public static final class AutoSubmitOvertimeTask extends AsyncTask<Long, String, Object> {
        /**
         * Uses the same task and record selection as MarkRecordsSubmittedTask, but archives only
         * records whose note and colorIndex match the fixed auto-submit text.
         */
        private final RepeatCycleDao2 recordDao;
        private final TaskDao2 taskDao;
        private final ExampleTaskDao2 taskStateDao;

        public AutoSubmitOvertimeTask(RepeatCycleDao2 recordDao, TaskDao2 taskDao, ExampleTaskDao2 taskStateDao) {
            this.recordDao = recordDao;
            this.taskDao = taskDao;
            this.taskStateDao = taskStateDao;
        }

        @Override
        public Object doInBackground(Long[] params) {
            int userId = Integer.parseInt(params[0].toString());
            long taskId = params[1];

            TodoItem2 task = taskDao.findByRowId(userId, taskId);
            if (task == null || task.sortOrder >= 4) return 0;
            List<TodoEditDraft> records;

            if (task.sortOrder == 3) {
                TodoProgress exampleTask = taskStateDao.getTask(userId, taskId);
                if (exampleTask == null || task.isLocked && !exampleTask.archived) {
                    records = recordDao.getCyclesBefore(userId, taskId);
                } else {
                    records = recordDao.getCyclesAfter(userId, taskId);
                }
            } else {
                records = recordDao.getCyclesAfter(userId, taskId);
            }

            if (records != null && records.size() > 0) {
                List<TodoEditDraft> autoSubmitRecords = new ArrayList<>();
                long currentTime = System.currentTimeMillis();

                for (TodoEditDraft item : records) {
                    // The note is trimmed before the exact comparison, so surrounding whitespace
                    // still matches but any other difference does not. colorIndex must be 5 or 7
                    // as well, and a null note throws NullPointerException here.
                    if (item.note.trim().equals("超期自动提交") &&
                            (item.colorIndex == 5 || item.colorIndex == 7)) {
                        item.remindTime = currentTime;
                        item.archived = true;
                        autoSubmitRecords.add(item);
                    }
                }

                // Records that do not match are left unwritten. The DAO is called only when at
                // least one record matches, and the Integer returned counts those matches; with no
                // match it falls through to 0.
                if (autoSubmitRecords.size() > 0) {
                    recordDao.updateCycles(autoSubmitRecords.toArray(
                            new TodoEditDraft[autoSubmitRecords.size()]));
                    int updatedCount = autoSubmitRecords.size();
                    return updatedCount;
                }
            }
            return 0;
        }
    }

    /**
     * 加载可见记录
     */
    public static final class LoadVisibleRecordsTask extends AsyncTask<Long, String, Object> {
        /**
         * Returns a task's record list, optionally with the auto-submit records removed; the
         * result is null when the task or its records are missing.
         */
        private final RepeatCycleDao2 recordDao;
        private final TaskDao2 taskDao;

        /**
         * taskStateDao is declared after this constructor; a final field can be assigned here
         * whatever its position in the class.
         */
        public LoadVisibleRecordsTask(RepeatCycleDao2 recordDao, TaskDao2 taskDao, ExampleTaskDao2 taskStateDao) {
            this.recordDao = recordDao;
            this.taskDao = taskDao;
            this.taskStateDao = taskStateDao;
        }

        private final ExampleTaskDao2 taskStateDao;

        @Override
        public Object doInBackground(Long[] params) {
            int userId = Integer.parseInt(params[0].toString());
            long taskId = params[1];
            // Only the value 1 in params[2] enables filtering; 0 or any other number leaves it
            // off.
            boolean filterEnabled = Integer.parseInt(params[2].toString()) == 1;

            LogUtil.log(1, "TaskRecordRepository", "接收到参数hide=" + params[2]);
            LogUtil.log(1, "TaskRecordRepository", "接收到参数hide=" + filterEnabled);
            TodoItem2 task = taskDao.findByRowId(userId, taskId);
            List<TodoEditDraft> records = null;

            if (task != null) {
                // Below 3 uses getCyclesAfter, 3 is decided by the progress row as in the archive
                // tasks, and above 3 uses getCyclesBefore. The archive tasks instead return 0 for
                // sortOrder 4 and higher.
                if (task.sortOrder < 3) {
                    records = recordDao.getCyclesAfter(userId, taskId);
                } else if (task.sortOrder == 3) {
                    TodoProgress taskState = taskStateDao.getTask(userId, taskId);
                    if (taskState == null || task.isLocked && !taskState.archived) {
                        records = recordDao.getCyclesBefore(userId, taskId);
                    } else {
                        records = recordDao.getCyclesAfter(userId, taskId);
                    }
                } else {
                    records = recordDao.getCyclesBefore(userId, taskId);
                }
                // 隐藏超期自动提交的记录
                if (filterEnabled && records != null && records.size() > 0) {
                    // Builds a new list and leaves the DAO's list untouched. It keeps every record
                    // that fails the auto-submit predicate used by AutoSubmitOvertimeTask.
                    ArrayList<TodoEditDraft> filteredRecords = new ArrayList<>();
                    for (TodoEditDraft record : records) {
                        if (!(record.note.trim().equals("超期自动提交")
                                && (record.colorIndex == 5 || record.colorIndex == 7))) {
                            filteredRecords.add(record);
                        }
                    }
                    // The filtered list is returned only when filtering is on and records exist;
                    // otherwise the DAO list, or null, is returned as is.
                    return filteredRecords;
                }
            }
            return records;
        }
    }

    /**
     * 加载可见记录
     */
    public List loadVisibleRecords(long taskId, int userId, boolean filterEnabled) {
        try {
            // The parameters arrive as taskId, then userId, but the array packs userId first
            // because the task reads params[0] as the user. filterEnabled is encoded as 1 or 0.
            // The raw List is returned, or null after an exception.
            return (List) new LoadVisibleRecordsTask(
                    recordDao,
                    taskDao,
                    taskStateDao
            ).execute(new Long[]{
                    (long) userId,
                    taskId,
                    (long) (filterEnabled ? 1 : 0)
            }).get();
        } catch (ExecutionException | InterruptedException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 搜索记录
     */
    public static final class SearchRecordsTask extends AsyncTask<String, String, Object> {
        private final RepeatCycleDao2 recordDao;
        private final TaskDao2 taskDao;
        private final ExampleTaskDao2 taskStateDao;
        private final AlarmRecordDao categoryDao;

        public SearchRecordsTask(RepeatCycleDao2 recordDao, TaskDao2 taskDao,
                          ExampleTaskDao2 taskStateDao, AlarmRecordDao categoryDao) {
            this.recordDao = recordDao;
            this.taskDao = taskDao;
            this.taskStateDao = taskStateDao;
            this.categoryDao = categoryDao;
        }

        @Override
        public Object doInBackground(String[] params) {
            int userId = Integer.parseInt(params[0]);
            String keyword = params[1];
            // The keyword is passed to Logger.concat between two % signs. The raw keyword, not the
            // pattern, is used later for indexOf and highlighting.
            String pattern = Logger.concat("%", keyword, "%");
            List<TodoEditDraft> records = recordDao.getCyclesByStartDate(userId, pattern);

            List<TodoDisplay> searchResults = new ArrayList<>();
            if (records != null && records.size() > 0) {
                // Collected only once records exist; the colorIndex values are used only to decide
                // visibility for sortOrder 3 tasks.
                List<TodoRecurrence> deletedCategories = categoryDao.getDeletedByUser(userId);
                List<Integer> deletedColors = new ArrayList<>();

                if (deletedCategories != null && deletedCategories.size() > 0) {
                    for (TodoRecurrence category : deletedCategories) {
                        deletedColors.add(category.colorIndex);
                    }
                }

                for (TodoEditDraft record : records) {
                    // Logs each record's key, note and task id before the task lookup.
                    LogUtil.log(1, "TaskRecordRepository", "__record_rowId=" + record.startTime);
                    LogUtil.log(1, "TaskRecordRepository", "__record_content=" + record.note);
                    LogUtil.log(1, "TaskRecordRepository", "__record_taskId=" + record.endTime);

                    // record.endTime holds the task's row id, and findByRowId runs once per
                    // record; records whose task is missing produce no result.
                    TodoItem2 task = taskDao.findByRowId(userId, record.endTime);
                    if (task != null) {
                        boolean isVisible = true;

                        if (task.sortOrder == 3) {
                            // The progress row is looked up by task.updateTime. The record is
                            // hidden when that row is missing, when its pinned flag is set, or
                            // when its startTime is not among the collected colorIndex values.
                            TodoProgress taskState = taskStateDao.getTask(userId, task.updateTime);
                            if (taskState == null || taskState.pinned
                                    || !deletedColors.contains(taskState.startTime)) {
                                isVisible = false;
                            }
                        }

                        if (isVisible) {
                            TodoDisplay searchResult = new TodoDisplay();
                            // The display's endTime carries the record key and its startTime the
                            // task id, the reverse of the draft's field names.
                            searchResult.endTime = record.startTime;
                            searchResult.startTime = record.endTime;
                            searchResult.level = task.status;
                            searchResult.ruleText = DateUtil.CN_DATE.format(record.rule.toDate());
                            // colorIndex on the result carries the task's sortOrder, not a record
                            // colour.
                            searchResult.colorIndex = task.sortOrder;

                            // Replaces <n> markers and matches of the content_att_regexp pattern
                            // with spaces before searching, so keywordPosition and all cut points
                            // refer to this cleaned text.
                            String content = record.note.replace("<n>", " ");
                            content = content.replaceAll(MyApplication.regexps.get("content_att_regexp"), " ");
                            int keywordPosition = content.indexOf(keyword);

                            // 截取关键字附近的片段
                            if (keywordPosition > -1) {
                                // When the keyword ends before index 18, the text is cut from its
                                // start. Worked example: keyword at 3 with length 4 ends at 7, so
                                // a 40-character text becomes its first 29 characters.
                                if (keywordPosition + keyword.length() >= 18) {
                                    // Here the keyword ends at 18 or later and fewer than 19
                                    // characters remain from its start, so the last 30 characters
                                    // are kept. A 50-character text with the keyword at 35 leaves
                                    // 15, giving substring(20, 50).
                                    if (content.length() - keywordPosition < 19) {
                                        if (content.length() - 30 > 0) {
                                            content = content.substring(
                                                    content.length() - 30,
                                                    content.length()
                                            );
                                        }
                                        searchResult.pinned = false;
                                    } else {
                                        // Keywords shorter than 12 keep 5 characters before the
                                        // match and end 24 after its start. Worked example: length
                                        // 100, position 20 gives "..." plus characters 15 to 43.
                                        if (keyword.length() < 12) {
                                            if (keywordPosition <= 5) {
                                                content = content.substring(0,
                                                        content.length() > 29 ? 29 : content.length() - 1);
                                            } else {
                                                if (keywordPosition + 24 < content.length()) {
                                                    content = "..." + content.substring(
                                                            keywordPosition - 5,
                                                            keywordPosition + 24
                                                    );
                                                } else {
                                                    content = "..." + content.substring(
                                                            keywordPosition - 5,
                                                            content.length() - 1
                                                    );
                                                }
                                            }
                                        } else {
                                            // Keywords of 12 or more keep 2 characters before the
                                            // match, capped at the text end. Worked example:
                                            // position 10 in a 60-character text gives "..." plus
                                            // characters 8 to 36.
                                            if (keywordPosition <= 2) {
                                                content = content.substring(0, Math.min(29, content.length()));
                                            } else {
                                                content = "..." + content.substring(
                                                        keywordPosition - 2,
                                                        Math.min(keywordPosition + 27, content.length())
                                                );
                                            }
                                        }
                                        // pinned records which note branch was taken: false only
                                        // for the tail window, true for the other windows and for
                                        // a text with no match.
                                        searchResult.pinned = true;
                                    }
                                } else {
                                    content = content.substring(0,
                                            content.length() > 30 ? 29 : content.length());
                                    searchResult.pinned = true;
                                }

                                SpannableString spannableContent = new SpannableString(content);
                                // Searches the trimmed snippet, so an occurrence cut by the
                                // trimming gets no span. Each next search starts at the previous
                                // end, so "aa" in "aaaa" is marked at 0 and 2 without overlap.
                                int highlightStart = content.indexOf(keyword);

                                // 高亮所有关键字
                                while (highlightStart != -1 && !keyword.isEmpty()) {
                                    int highlightEnd = highlightStart + keyword.length();
                                    spannableContent.setSpan(
                                            new ForegroundColorSpan(-65536),
                                            highlightStart,
                                            highlightEnd,
                                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                                    );
                                    highlightStart = content.indexOf(keyword, highlightEnd);
                                }
                                searchResult.noteText = spannableContent;
                            } else {
                                // A note without the keyword is shown as the whole cleaned text,
                                // not trimmed.
                                searchResult.noteText = new SpannableString(content);
                                searchResult.pinned = true;
                            }

                            String title = task.title;
                            // dueText keeps the full title, while titleText gets the trimmed,
                            // highlighted form built below.
                            searchResult.dueText = title;
                            int titlePosition = title.indexOf(keyword);

                            if (titlePosition > -1) {
                                // Same thresholds and windows as the note snippet, but applied to
                                // the raw task title with no marker or regex cleaning.
                                if (titlePosition + keyword.length() >= 18) {
                                    if (task.title.length() - titlePosition < 19) {
                                        if (task.title.length() - 30 > 0) {
                                            title = task.title.substring(
                                                    task.title.length() - 30,
                                                    task.title.length()
                                            );
                                        }
                                        // For titles, the archived flag plays the role that pinned
                                        // plays for notes: false only for the tail window.
                                        searchResult.archived = false;
                                    } else {
                                        if (keyword.length() < 12) {
                                            if (titlePosition > 5) {
                                                if (titlePosition + 24 < task.title.length()) {
                                                    title = "..." + task.title.substring(
                                                            titlePosition - 5,
                                                            titlePosition + 24
                                                    );
                                                } else {
                                                    title = "..." + task.title.substring(
                                                            titlePosition - 5,
                                                            task.title.length() - 1
                                                    );
                                                }
                                            } else {
                                                title = task.title.length() > 29 ?
                                                        task.title.substring(0, 29) :
                                                        task.title.substring(0, task.title.length() - 1);
                                            }
                                        } else {
                                            if (titlePosition > 2) {
                                                title = "..." + task.title.substring(
                                                        titlePosition - 2,
                                                        Math.min(titlePosition + 27, task.title.length())
                                                );
                                            } else {
                                                title = task.title.substring(0, Math.min(29, task.title.length()));
                                            }
                                        }
                                        searchResult.archived = true;
                                    }
                                } else {
                                    // Titles up to 30 characters are kept whole; longer ones are
                                    // cut to their first 29.
                                    title = task.title.length() > 30 ?
                                            task.title.substring(0, 29) : task.title;
                                    searchResult.archived = true;
                                }

                                SpannableString spannableTitle = new SpannableString(title);
                                // Same non-overlapping highlight loop as for the note, guarded
                                // against an empty keyword.
                                int highlightStart = title.indexOf(keyword);

                                while (highlightStart != -1 && !keyword.isEmpty()) {
                                    int highlightEnd = highlightStart + keyword.length();
                                    spannableTitle.setSpan(
                                            new ForegroundColorSpan(-65536),
                                            highlightStart,
                                            highlightEnd,
                                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                                    );
                                    highlightStart = title.indexOf(keyword, highlightEnd);
                                }
                                searchResult.titleText = spannableTitle;
                            } else {
                                // A title without the keyword is shown whole, and archived is set
                                // true.
                                searchResult.titleText = new SpannableString(task.title);
                                searchResult.archived = true;
                            }

                            searchResults.add(searchResult);
                        }
                    }
                }
            }
            // Never null: with no matching records, or none visible, the result is an empty list.
            return searchResults;
        }
    }
}
