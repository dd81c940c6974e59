package app.todo.dao;

import android.database.Cursor;

import app.model2.TodoProgress;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import java.util.ArrayList;

/**
 * Holds only the database handle and the two adapters. All three are final and set once in the
 * constructor, so the class keeps no other state between calls.
 */
public final class TaskShareDaoImpl implements ExampleTaskDao2 {
    /**
     * Every query and transaction in this class runs against this database. The adapters are built
     * on the same instance, so their statements run inside the transactions that insertTasks and
     * updateTasks begin here.
     */
    public final RoomDatabase database;

    /**
     * Supplies and binds the INSERT OR ABORT statement that insertTasks runs once per task.
     */
    public final TaskShareInsertionAdapter insertionAdapter;

    /**
     * Supplies and binds the keyed UPDATE that updateTasks runs. It matches rows on createUserId,
     * createTaskRowId and taskGoalUserId.
     */
    public final TaskShareUpdateAdapter updateAdapter;

    public TaskShareDaoImpl(RoomDatabase __db) {
        this.database = __db;
        // Both adapters take the same __db as this object, so writes and reads go through one
        // database.
        this.insertionAdapter = new TaskShareInsertionAdapter(__db);
        this.updateAdapter = new TaskShareUpdateAdapter(__db);
    }

    /**
     * Returns every row with dirty=1 for one owner pair (taskOwnerUserId, taskOwnerRowId). It
     * sorts by createUserId, createTaskRowId and taskGoalUserId, which are the three columns the
     * update adapter uses as its key. An owner with no dirty rows gives an empty list, never null.
     */
    @Override
    public ArrayList<TodoProgress> getDirtyTasksByOwner(int taskOwnerUserId, long taskOwnerRowId) {
        // There is no deleted filter here, so rows marked deleted but still dirty are returned
        // along with live ones.
        final String _sql = "select * from TaskShare where dirty=1 and taskOwnerUserId=? and taskOwnerRowId=? order by createUserId,createTaskRowId,taskGoalUserId";
        // The second argument is the number of ? placeholders. The statement comes from Room's
        // shared pool, which is why the finally block must release it.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);

        int _argIndex = 1;
        // Placeholders are 1-based, and the int taskOwnerUserId is widened to long for bindLong.
        _statement.bindLong(_argIndex, taskOwnerUserId);

        _argIndex = 2;
        // Binds taskOwnerRowId to the second ?, in the order the SQL text lists them, not the
        // order of the Java parameters.
        _statement.bindLong(_argIndex, taskOwnerRowId);

        // Room throws here if this thread is inside a suspending transaction, so the blocking
        // query below never runs in that state.
        database.assertNotSuspendingTransaction();

        // With false, the live cursor is returned instead of a copied one. The null cancellation
        // signal means the query cannot be cancelled midway.
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
            // Column positions are looked up by name once, before the loop. getColumnIndexOrThrow
            // throws if the result lacks the column, so a schema that drops or renames one fails
            // here instead of yielding wrong fields.
            final int _cursorIndexOfCreateUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "createUserId");
            final int _cursorIndexOfCreateTaskRowId = CursorUtil.getColumnIndexOrThrow(_cursor, "createTaskRowId");
            final int _cursorIndexOfTaskGoalUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "taskGoalUserId");
            final int _cursorIndexOfTaskGoalRowId = CursorUtil.getColumnIndexOrThrow(_cursor, "taskGoalRowId");
            final int _cursorIndexOfTaskOwnerUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "taskOwnerUserId");
            final int _cursorIndexOfTaskOwnerRowId = CursorUtil.getColumnIndexOrThrow(_cursor, "taskOwnerRowId");
            final int _cursorIndexOfGroupId = CursorUtil.getColumnIndexOrThrow(_cursor, "groupId");
            final int _cursorIndexOfSort = CursorUtil.getColumnIndexOrThrow(_cursor, "sort");
            final int _cursorIndexOfEnableModified = CursorUtil.getColumnIndexOrThrow(_cursor, "enableModified");
            final int _cursorIndexOfRemindModified = CursorUtil.getColumnIndexOrThrow(_cursor, "remindModified");
            final int _cursorIndexOfIsAdmin = CursorUtil.getColumnIndexOrThrow(_cursor, "isAdmin");
            final int _cursorIndexOfAppModified = CursorUtil.getColumnIndexOrThrow(_cursor, "appModified");
            final int _cursorIndexOfServerModified = CursorUtil.getColumnIndexOrThrow(_cursor, "serverModified");
            final int _cursorIndexOfDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "deleted");
            final int _cursorIndexOfDirty = CursorUtil.getColumnIndexOrThrow(_cursor, "dirty");
            // getCount gives the row count up front, so the list is presized and does not grow
            // while rows are added.
            final ArrayList<TodoProgress> _result = new ArrayList<TodoProgress>(_cursor.getCount());
            // The cursor starts before the first row, so moveToNext visits each row exactly once.
            // An empty result never enters the loop.
            while (_cursor.moveToNext()) {
                final TodoProgress _item;
                _item = new TodoProgress();
                // First half of the mapping all readers share: createUserId goes to startTime,
                // createTaskRowId to startTimeValue, taskGoalUserId to sortOrder, taskGoalRowId to
                // dayCount, taskOwnerUserId to colorIndex and taskOwnerRowId to remindTime.
                _item.startTime = _cursor.getInt(_cursorIndexOfCreateUserId);
                _item.startTimeValue = _cursor.getLong(_cursorIndexOfCreateTaskRowId);
                _item.sortOrder = _cursor.getInt(_cursorIndexOfTaskGoalUserId);
                _item.dayCount = _cursor.getLong(_cursorIndexOfTaskGoalRowId);
                _item.colorIndex = _cursor.getInt(_cursorIndexOfTaskOwnerUserId);
                _item.remindTime = _cursor.getLong(_cursorIndexOfTaskOwnerRowId);
                // Second half of the mapping: groupId goes to endTime, sort to level,
                // enableModified to dueTime and remindModified to doneTime.
                _item.endTime = _cursor.getLong(_cursorIndexOfGroupId);
                _item.level = _cursor.getInt(_cursorIndexOfSort);
                _item.dueTime = _cursor.getLong(_cursorIndexOfEnableModified);
                _item.doneTime = _cursor.getLong(_cursorIndexOfRemindModified);
                final int _tmp;
                // SQLite stores these flags as integers, and any nonzero value becomes true. A
                // stored 1 or 2 gives true and 0 gives false. The isAdmin column becomes archived.
                _tmp = _cursor.getInt(_cursorIndexOfIsAdmin);
                _item.archived = _tmp != 0;
                // appModified is stored in createdTime and serverModified in updatedTime. Both are
                // read as long.
                _item.createdTime = _cursor.getLong(_cursorIndexOfAppModified);
                _item.updatedTime = _cursor.getLong(_cursorIndexOfServerModified);
                final int _tmp_1;
                _tmp_1 = _cursor.getInt(_cursorIndexOfDeleted);
                // The deleted column becomes pinned.
                _item.pinned = _tmp_1 != 0;
                final int _tmp_2;
                _tmp_2 = _cursor.getInt(_cursorIndexOfDirty);
                // The dirty column becomes hidden. In this method it is always true, because the
                // query only returns dirty=1 rows.
                _item.hidden = _tmp_2 != 0;
                _result.add(_item);
            }
            return _result;
        } finally {
            // Runs on both normal return and exception. After release the statement is back in the
            // pool and must not be used again.
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Returns the non-deleted rows of one group for a creator and goal user, ordered by sort
     * ascending. groupId is the first Java parameter but the third placeholder, so the bind order
     * below follows the SQL, not the signature.
     */
    @Override
    public ArrayList<TodoProgress> getTasksInGroup(long groupId, int createUserId,
                                                   int taskGoalUserId) {
        // Ordering uses only sort, so rows that share a sort value come back in no defined order
        // relative to each other.
        final String _sql = "select * from TaskShare where createUserId=? and taskGoalUserId=? and groupId=? and deleted=0 order by sort";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);

        int _argIndex = 1;
        // createUserId fills the first ? and taskGoalUserId the second.
        _statement.bindLong(_argIndex, createUserId);

        _argIndex = 2;
        _statement.bindLong(_argIndex, taskGoalUserId);

        _argIndex = 3;
        // groupId is already a long and fills the third ?.
        _statement.bindLong(_argIndex, groupId);

        database.assertNotSuspendingTransaction();

        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
            final int _cursorIndexOfCreateUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "createUserId");
            final int _cursorIndexOfCreateTaskRowId = CursorUtil.getColumnIndexOrThrow(_cursor, "createTaskRowId");
            final int _cursorIndexOfTaskGoalUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "taskGoalUserId");
            final int _cursorIndexOfTaskGoalRowId = CursorUtil.getColumnIndexOrThrow(_cursor, "taskGoalRowId");
            final int _cursorIndexOfTaskOwnerUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "taskOwnerUserId");
            final int _cursorIndexOfTaskOwnerRowId = CursorUtil.getColumnIndexOrThrow(_cursor, "taskOwnerRowId");
            final int _cursorIndexOfGroupId = CursorUtil.getColumnIndexOrThrow(_cursor, "groupId");
            final int _cursorIndexOfSort = CursorUtil.getColumnIndexOrThrow(_cursor, "sort");
            final int _cursorIndexOfEnableModified = CursorUtil.getColumnIndexOrThrow(_cursor, "enableModified");
            final int _cursorIndexOfRemindModified = CursorUtil.getColumnIndexOrThrow(_cursor, "remindModified");
            final int _cursorIndexOfIsAdmin = CursorUtil.getColumnIndexOrThrow(_cursor, "isAdmin");
            final int _cursorIndexOfAppModified = CursorUtil.getColumnIndexOrThrow(_cursor, "appModified");
            final int _cursorIndexOfServerModified = CursorUtil.getColumnIndexOrThrow(_cursor, "serverModified");
            final int _cursorIndexOfDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "deleted");
            final int _cursorIndexOfDirty = CursorUtil.getColumnIndexOrThrow(_cursor, "dirty");
            // A group with no live rows yields an empty list rather than null.
            final ArrayList<TodoProgress> _result = new ArrayList<TodoProgress>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final TodoProgress _item;
                _item = new TodoProgress();
                _item.startTime = _cursor.getInt(_cursorIndexOfCreateUserId);
                _item.startTimeValue = _cursor.getLong(_cursorIndexOfCreateTaskRowId);
                _item.sortOrder = _cursor.getInt(_cursorIndexOfTaskGoalUserId);
                _item.dayCount = _cursor.getLong(_cursorIndexOfTaskGoalRowId);
                _item.colorIndex = _cursor.getInt(_cursorIndexOfTaskOwnerUserId);
                _item.remindTime = _cursor.getLong(_cursorIndexOfTaskOwnerRowId);
                _item.endTime = _cursor.getLong(_cursorIndexOfGroupId);
                // The sort column lands in level. This is the value the ORDER BY above ranks on.
                _item.level = _cursor.getInt(_cursorIndexOfSort);
                _item.dueTime = _cursor.getLong(_cursorIndexOfEnableModified);
                _item.doneTime = _cursor.getLong(_cursorIndexOfRemindModified);
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfIsAdmin);
                _item.archived = _tmp != 0;
                _item.createdTime = _cursor.getLong(_cursorIndexOfAppModified);
                _item.updatedTime = _cursor.getLong(_cursorIndexOfServerModified);
                final int _tmp_1;
                _tmp_1 = _cursor.getInt(_cursorIndexOfDeleted);
                // The query keeps only deleted=0, so pinned is false on every item this method
                // returns.
                _item.pinned = _tmp_1 != 0;
                final int _tmp_2;
                _tmp_2 = _cursor.getInt(_cursorIndexOfDirty);
                _item.hidden = _tmp_2 != 0;
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Finds the row for the exact key the update adapter matches on: createUserId, createTaskRowId
     * and taskGoalUserId. Rows marked deleted are included. It returns null when no row has that
     * key.
     */
    @Override
    public TodoProgress getByCreateTask(long createTaskRowId, int createUserId, int taskGoalUserId) {
        // There is no deleted filter and no limit. If several rows shared the key, only the first
        // one the cursor yields would be read.
        final String _sql = "select * from TaskShare where createUserId=? and createTaskRowId=? and taskGoalUserId=?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);

        int _argIndex = 1;
        _statement.bindLong(_argIndex, createUserId);

        _argIndex = 2;
        // createTaskRowId is a long and fills the second ?, between the two int ids.
        _statement.bindLong(_argIndex, createTaskRowId);

        _argIndex = 3;
        _statement.bindLong(_argIndex, taskGoalUserId);

        database.assertNotSuspendingTransaction();

        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
            final int _cursorIndexOfCreateUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "createUserId");
            final int _cursorIndexOfCreateTaskRowId = CursorUtil.getColumnIndexOrThrow(_cursor, "createTaskRowId");
            final int _cursorIndexOfTaskGoalUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "taskGoalUserId");
            final int _cursorIndexOfTaskGoalRowId = CursorUtil.getColumnIndexOrThrow(_cursor, "taskGoalRowId");
            final int _cursorIndexOfTaskOwnerUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "taskOwnerUserId");
            final int _cursorIndexOfTaskOwnerRowId = CursorUtil.getColumnIndexOrThrow(_cursor, "taskOwnerRowId");
            final int _cursorIndexOfGroupId = CursorUtil.getColumnIndexOrThrow(_cursor, "groupId");
            final int _cursorIndexOfSort = CursorUtil.getColumnIndexOrThrow(_cursor, "sort");
            final int _cursorIndexOfEnableModified = CursorUtil.getColumnIndexOrThrow(_cursor, "enableModified");
            final int _cursorIndexOfRemindModified = CursorUtil.getColumnIndexOrThrow(_cursor, "remindModified");
            final int _cursorIndexOfIsAdmin = CursorUtil.getColumnIndexOrThrow(_cursor, "isAdmin");
            final int _cursorIndexOfAppModified = CursorUtil.getColumnIndexOrThrow(_cursor, "appModified");
            final int _cursorIndexOfServerModified = CursorUtil.getColumnIndexOrThrow(_cursor, "serverModified");
            final int _cursorIndexOfDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "deleted");
            final int _cursorIndexOfDirty = CursorUtil.getColumnIndexOrThrow(_cursor, "dirty");
            final TodoProgress _result;
            // moveToFirst returns false on an empty result, which selects the null branch.
            // Otherwise only the first row is mapped and any further rows are ignored.
            if (_cursor.moveToFirst()) {
                _result = new TodoProgress();
                _result.startTime = _cursor.getInt(_cursorIndexOfCreateUserId);
                _result.startTimeValue = _cursor.getLong(_cursorIndexOfCreateTaskRowId);
                _result.sortOrder = _cursor.getInt(_cursorIndexOfTaskGoalUserId);
                _result.dayCount = _cursor.getLong(_cursorIndexOfTaskGoalRowId);
                _result.colorIndex = _cursor.getInt(_cursorIndexOfTaskOwnerUserId);
                _result.remindTime = _cursor.getLong(_cursorIndexOfTaskOwnerRowId);
                _result.endTime = _cursor.getLong(_cursorIndexOfGroupId);
                _result.level = _cursor.getInt(_cursorIndexOfSort);
                _result.dueTime = _cursor.getLong(_cursorIndexOfEnableModified);
                _result.doneTime = _cursor.getLong(_cursorIndexOfRemindModified);
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfIsAdmin);
                _result.archived = _tmp != 0;
                _result.createdTime = _cursor.getLong(_cursorIndexOfAppModified);
                _result.updatedTime = _cursor.getLong(_cursorIndexOfServerModified);
                final int _tmp_1;
                _tmp_1 = _cursor.getInt(_cursorIndexOfDeleted);
                _result.pinned = _tmp_1 != 0;
                final int _tmp_2;
                _tmp_2 = _cursor.getInt(_cursorIndexOfDirty);
                _result.hidden = _tmp_2 != 0;
            } else {
                // Callers must handle null for a missing key. No exception is thrown.
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Returns non-deleted rows whose taskOwnerRowId is any id in parents, in no defined order. The
     * SQL text is built per call because the number of placeholders depends on the list size.
     */
    @Override
    public ArrayList<TodoProgress> getTasksByOwnerRowIds(ArrayList<Long> parents) {
        final StringBuilder _stringBuilder = new StringBuilder("select * from TaskShare where deleted=0 and taskOwnerRowId in (");
        // parents must not be null, since its size is read here before anything else.
        final int _inputSize = parents.size();
        // one "?" placeholder per id, comma separated
        for (int _i = 0; _i < _inputSize; _i++) {
            _stringBuilder.append("?");
            // With three ids the loop appends ?,?,? and no comma after the last one, so the text
            // ends in in (?,?,?) once the closing parenthesis is added.
            if (_i < _inputSize - 1) {
                _stringBuilder.append(",");
            }
        }
        _stringBuilder.append(")");
        final String _sql = _stringBuilder.toString();
        // The argument count equals the list size, and acquire needs it to size the pooled
        // statement. For example, five ids give five arguments.
        final int _argCount = 0 + _inputSize;
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
        int _argIndex = 1;
        // Ids bind in list order from index 1, so the i-th element fills the i-th placeholder.
        // Duplicates in the list just repeat a value and do not duplicate rows.
        for (Long _item : parents) {
            // A null element binds SQL NULL. NULL never equals a value inside IN, so that slot
            // matches no row and does not cause an error.
            if (_item == null) {
                _statement.bindNull(_argIndex);
            } else {
                _statement.bindLong(_argIndex, _item);
            }
            _argIndex++;
        }

        database.assertNotSuspendingTransaction();

        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
            final int _cursorIndexOfCreateUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "createUserId");
            final int _cursorIndexOfCreateTaskRowId = CursorUtil.getColumnIndexOrThrow(_cursor, "createTaskRowId");
            final int _cursorIndexOfTaskGoalUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "taskGoalUserId");
            final int _cursorIndexOfTaskGoalRowId = CursorUtil.getColumnIndexOrThrow(_cursor, "taskGoalRowId");
            final int _cursorIndexOfTaskOwnerUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "taskOwnerUserId");
            final int _cursorIndexOfTaskOwnerRowId = CursorUtil.getColumnIndexOrThrow(_cursor, "taskOwnerRowId");
            final int _cursorIndexOfGroupId = CursorUtil.getColumnIndexOrThrow(_cursor, "groupId");
            final int _cursorIndexOfSort = CursorUtil.getColumnIndexOrThrow(_cursor, "sort");
            final int _cursorIndexOfEnableModified = CursorUtil.getColumnIndexOrThrow(_cursor, "enableModified");
            final int _cursorIndexOfRemindModified = CursorUtil.getColumnIndexOrThrow(_cursor, "remindModified");
            final int _cursorIndexOfIsAdmin = CursorUtil.getColumnIndexOrThrow(_cursor, "isAdmin");
            final int _cursorIndexOfAppModified = CursorUtil.getColumnIndexOrThrow(_cursor, "appModified");
            final int _cursorIndexOfServerModified = CursorUtil.getColumnIndexOrThrow(_cursor, "serverModified");
            final int _cursorIndexOfDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "deleted");
            final int _cursorIndexOfDirty = CursorUtil.getColumnIndexOrThrow(_cursor, "dirty");
            // Rows come back in whatever order SQLite produces, because the query has no ORDER BY.
            final ArrayList<TodoProgress> _result = new ArrayList<TodoProgress>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final TodoProgress _item_1;
                _item_1 = new TodoProgress();
                _item_1.startTime = _cursor.getInt(_cursorIndexOfCreateUserId);
                _item_1.startTimeValue = _cursor.getLong(_cursorIndexOfCreateTaskRowId);
                _item_1.sortOrder = _cursor.getInt(_cursorIndexOfTaskGoalUserId);
                _item_1.dayCount = _cursor.getLong(_cursorIndexOfTaskGoalRowId);
                _item_1.colorIndex = _cursor.getInt(_cursorIndexOfTaskOwnerUserId);
                _item_1.remindTime = _cursor.getLong(_cursorIndexOfTaskOwnerRowId);
                _item_1.endTime = _cursor.getLong(_cursorIndexOfGroupId);
                _item_1.level = _cursor.getInt(_cursorIndexOfSort);
                _item_1.dueTime = _cursor.getLong(_cursorIndexOfEnableModified);
                _item_1.doneTime = _cursor.getLong(_cursorIndexOfRemindModified);
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfIsAdmin);
                _item_1.archived = _tmp != 0;
                _item_1.createdTime = _cursor.getLong(_cursorIndexOfAppModified);
                _item_1.updatedTime = _cursor.getLong(_cursorIndexOfServerModified);
                final int _tmp_1;
                _tmp_1 = _cursor.getInt(_cursorIndexOfDeleted);
                // The query keeps only deleted=0, so pinned is false on each result.
                _item_1.pinned = _tmp_1 != 0;
                final int _tmp_2;
                _tmp_2 = _cursor.getInt(_cursorIndexOfDirty);
                _item_1.hidden = _tmp_2 != 0;
                _result.add(_item_1);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Returns the non-deleted rows for one creator and goal user pair across all groups, in no
     * defined order.
     */
    @Override
    public ArrayList<TodoProgress> getTasksByUser(int createUserId, int taskGoalUserId) {
        // Unlike getTasksInGroup, there is no group filter and no ordering.
        final String _sql = "select * from TaskShare where createUserId=? and taskGoalUserId=? and deleted=0";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);

        int _argIndex = 1;
        _statement.bindLong(_argIndex, createUserId);

        _argIndex = 2;
        // taskGoalUserId fills the second ?, the last one this query has.
        _statement.bindLong(_argIndex, taskGoalUserId);

        database.assertNotSuspendingTransaction();

        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
            final int _cursorIndexOfCreateUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "createUserId");
            final int _cursorIndexOfCreateTaskRowId = CursorUtil.getColumnIndexOrThrow(_cursor, "createTaskRowId");
            final int _cursorIndexOfTaskGoalUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "taskGoalUserId");
            final int _cursorIndexOfTaskGoalRowId = CursorUtil.getColumnIndexOrThrow(_cursor, "taskGoalRowId");
            final int _cursorIndexOfTaskOwnerUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "taskOwnerUserId");
            final int _cursorIndexOfTaskOwnerRowId = CursorUtil.getColumnIndexOrThrow(_cursor, "taskOwnerRowId");
            final int _cursorIndexOfGroupId = CursorUtil.getColumnIndexOrThrow(_cursor, "groupId");
            final int _cursorIndexOfSort = CursorUtil.getColumnIndexOrThrow(_cursor, "sort");
            final int _cursorIndexOfEnableModified = CursorUtil.getColumnIndexOrThrow(_cursor, "enableModified");
            final int _cursorIndexOfRemindModified = CursorUtil.getColumnIndexOrThrow(_cursor, "remindModified");
            final int _cursorIndexOfIsAdmin = CursorUtil.getColumnIndexOrThrow(_cursor, "isAdmin");
            final int _cursorIndexOfAppModified = CursorUtil.getColumnIndexOrThrow(_cursor, "appModified");
            final int _cursorIndexOfServerModified = CursorUtil.getColumnIndexOrThrow(_cursor, "serverModified");
            final int _cursorIndexOfDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "deleted");
            final int _cursorIndexOfDirty = CursorUtil.getColumnIndexOrThrow(_cursor, "dirty");
            final ArrayList<TodoProgress> _result = new ArrayList<TodoProgress>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final TodoProgress _item;
                _item = new TodoProgress();
                _item.startTime = _cursor.getInt(_cursorIndexOfCreateUserId);
                _item.startTimeValue = _cursor.getLong(_cursorIndexOfCreateTaskRowId);
                _item.sortOrder = _cursor.getInt(_cursorIndexOfTaskGoalUserId);
                _item.dayCount = _cursor.getLong(_cursorIndexOfTaskGoalRowId);
                _item.colorIndex = _cursor.getInt(_cursorIndexOfTaskOwnerUserId);
                _item.remindTime = _cursor.getLong(_cursorIndexOfTaskOwnerRowId);
                _item.endTime = _cursor.getLong(_cursorIndexOfGroupId);
                _item.level = _cursor.getInt(_cursorIndexOfSort);
                _item.dueTime = _cursor.getLong(_cursorIndexOfEnableModified);
                _item.doneTime = _cursor.getLong(_cursorIndexOfRemindModified);
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfIsAdmin);
                _item.archived = _tmp != 0;
                _item.createdTime = _cursor.getLong(_cursorIndexOfAppModified);
                _item.updatedTime = _cursor.getLong(_cursorIndexOfServerModified);
                final int _tmp_1;
                _tmp_1 = _cursor.getInt(_cursorIndexOfDeleted);
                _item.pinned = _tmp_1 != 0;
                final int _tmp_2;
                _tmp_2 = _cursor.getInt(_cursorIndexOfDirty);
                _item.hidden = _tmp_2 != 0;
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Returns every row where the given id is the creator, the owner user or the goal user,
     * deleted rows included, sorted in update-key order. A row where the id fills several roles
     * still appears once, because it is one row.
     */
    @Override
    public ArrayList<TodoProgress> getTasksOfUser(int createUserId) {
        // There is no deleted filter here, unlike getTaskIds, which matches the same three roles
        // but keeps only live rows.
        final String _sql = "select * from TaskShare where createUserId=? or taskOwnerUserId=? or taskGoalUserId=? order by createUserId,createTaskRowId,taskGoalUserId";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);

        int _argIndex = 1;
        // The same id is bound to all three placeholders, one for each role column in the OR
        // chain.
        _statement.bindLong(_argIndex, createUserId);

        _argIndex = 2;
        _statement.bindLong(_argIndex, createUserId);

        _argIndex = 3;
        _statement.bindLong(_argIndex, createUserId);

        database.assertNotSuspendingTransaction();

        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
            final int _cursorIndexOfCreateUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "createUserId");
            final int _cursorIndexOfCreateTaskRowId = CursorUtil.getColumnIndexOrThrow(_cursor, "createTaskRowId");
            final int _cursorIndexOfTaskGoalUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "taskGoalUserId");
            final int _cursorIndexOfTaskGoalRowId = CursorUtil.getColumnIndexOrThrow(_cursor, "taskGoalRowId");
            final int _cursorIndexOfTaskOwnerUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "taskOwnerUserId");
            final int _cursorIndexOfTaskOwnerRowId = CursorUtil.getColumnIndexOrThrow(_cursor, "taskOwnerRowId");
            final int _cursorIndexOfGroupId = CursorUtil.getColumnIndexOrThrow(_cursor, "groupId");
            final int _cursorIndexOfSort = CursorUtil.getColumnIndexOrThrow(_cursor, "sort");
            final int _cursorIndexOfEnableModified = CursorUtil.getColumnIndexOrThrow(_cursor, "enableModified");
            final int _cursorIndexOfRemindModified = CursorUtil.getColumnIndexOrThrow(_cursor, "remindModified");
            final int _cursorIndexOfIsAdmin = CursorUtil.getColumnIndexOrThrow(_cursor, "isAdmin");
            final int _cursorIndexOfAppModified = CursorUtil.getColumnIndexOrThrow(_cursor, "appModified");
            final int _cursorIndexOfServerModified = CursorUtil.getColumnIndexOrThrow(_cursor, "serverModified");
            final int _cursorIndexOfDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "deleted");
            final int _cursorIndexOfDirty = CursorUtil.getColumnIndexOrThrow(_cursor, "dirty");
            final ArrayList<TodoProgress> _result = new ArrayList<TodoProgress>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final TodoProgress _item;
                _item = new TodoProgress();
                _item.startTime = _cursor.getInt(_cursorIndexOfCreateUserId);
                _item.startTimeValue = _cursor.getLong(_cursorIndexOfCreateTaskRowId);
                _item.sortOrder = _cursor.getInt(_cursorIndexOfTaskGoalUserId);
                _item.dayCount = _cursor.getLong(_cursorIndexOfTaskGoalRowId);
                _item.colorIndex = _cursor.getInt(_cursorIndexOfTaskOwnerUserId);
                _item.remindTime = _cursor.getLong(_cursorIndexOfTaskOwnerRowId);
                _item.endTime = _cursor.getLong(_cursorIndexOfGroupId);
                _item.level = _cursor.getInt(_cursorIndexOfSort);
                _item.dueTime = _cursor.getLong(_cursorIndexOfEnableModified);
                _item.doneTime = _cursor.getLong(_cursorIndexOfRemindModified);
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfIsAdmin);
                _item.archived = _tmp != 0;
                _item.createdTime = _cursor.getLong(_cursorIndexOfAppModified);
                _item.updatedTime = _cursor.getLong(_cursorIndexOfServerModified);
                final int _tmp_1;
                _tmp_1 = _cursor.getInt(_cursorIndexOfDeleted);
                _item.pinned = _tmp_1 != 0;
                final int _tmp_2;
                _tmp_2 = _cursor.getInt(_cursorIndexOfDirty);
                _item.hidden = _tmp_2 != 0;
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Returns each distinct taskGoalUserId among one creator's non-deleted rows. Each value
     * appears once, in no defined order.
     */
    @Override
    public ArrayList<Integer> getGoalUserIds(int createUserId) {
        // distinct removes repeated goal users, so a creator sharing ten rows with one goal user
        // yields that id once.
        final String _sql = "select distinct taskGoalUserId from TaskShare where createUserId=? and deleted=0";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);

        int _argIndex = 1;
        _statement.bindLong(_argIndex, createUserId);

        database.assertNotSuspendingTransaction();

        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
            // The result has a single column, so it is read by position 0 instead of through a
            // name lookup.
            final ArrayList<Integer> _result = new ArrayList<Integer>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final Integer _item;
                // A NULL column value is kept as a null list element rather than skipped, so
                // callers unboxing the list must check for null.
                if (_cursor.isNull(0)) {
                    _item = null;
                } else {
                    _item = _cursor.getInt(0);
                }
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Writes all given tasks in one transaction. If the adapter throws for any task,
     * setTransactionSuccessful is skipped and endTransaction rolls back every update from this
     * call.
     */
    @Override
    public void updateTasks(TodoProgress... tasks) {
        // The same guard as the queries, placed before beginTransaction so a suspending
        // transaction never gets a nested blocking one.
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            // Runs the keyed UPDATE once per task. The returned count of changed rows is dropped.
            // A task whose key matches no row changes nothing and raises no error.
            updateAdapter.handleMultiple(tasks);
            // Marks the transaction for commit. It is reached only if every update returned
            // normally.
            database.setTransactionSuccessful();
        } finally {
            // Commits if marked successful, otherwise rolls back. It runs even when an exception
            // escapes.
            database.endTransaction();
        }
    }

    /**
     * Returns the non-deleted row for an owner pair and goal user with the largest serverModified,
     * or null when none exists.
     */
    @Override
    public TodoProgress getTaskAt(long taskOwnerRowId, int taskOwnerUserId, int taskGoalUserId) {
        // Sorting serverModified descending and taking one row picks the newest. Rows with 100 and
        // 250 give the 250 one. On equal values, which row wins is not defined.
        final String _sql = "select * from TaskShare where taskOwnerUserId=? and taskOwnerRowId=? and taskGoalUserId=? and deleted=0 order by serverModified desc limit 1";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);

        int _argIndex = 1;
        _statement.bindLong(_argIndex, taskOwnerUserId);

        _argIndex = 2;
        _statement.bindLong(_argIndex, taskOwnerRowId);

        _argIndex = 3;
        // taskGoalUserId fills the third ?, after the two owner columns.
        _statement.bindLong(_argIndex, taskGoalUserId);

        database.assertNotSuspendingTransaction();

        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
            final int _cursorIndexOfCreateUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "createUserId");
            final int _cursorIndexOfCreateTaskRowId = CursorUtil.getColumnIndexOrThrow(_cursor, "createTaskRowId");
            final int _cursorIndexOfTaskGoalUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "taskGoalUserId");
            final int _cursorIndexOfTaskGoalRowId = CursorUtil.getColumnIndexOrThrow(_cursor, "taskGoalRowId");
            final int _cursorIndexOfTaskOwnerUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "taskOwnerUserId");
            final int _cursorIndexOfTaskOwnerRowId = CursorUtil.getColumnIndexOrThrow(_cursor, "taskOwnerRowId");
            final int _cursorIndexOfGroupId = CursorUtil.getColumnIndexOrThrow(_cursor, "groupId");
            final int _cursorIndexOfSort = CursorUtil.getColumnIndexOrThrow(_cursor, "sort");
            final int _cursorIndexOfEnableModified = CursorUtil.getColumnIndexOrThrow(_cursor, "enableModified");
            final int _cursorIndexOfRemindModified = CursorUtil.getColumnIndexOrThrow(_cursor, "remindModified");
            final int _cursorIndexOfIsAdmin = CursorUtil.getColumnIndexOrThrow(_cursor, "isAdmin");
            final int _cursorIndexOfAppModified = CursorUtil.getColumnIndexOrThrow(_cursor, "appModified");
            final int _cursorIndexOfServerModified = CursorUtil.getColumnIndexOrThrow(_cursor, "serverModified");
            final int _cursorIndexOfDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "deleted");
            final int _cursorIndexOfDirty = CursorUtil.getColumnIndexOrThrow(_cursor, "dirty");
            final TodoProgress _result;
            // limit 1 means at most one row exists, so moveToFirst is the only check needed.
            if (_cursor.moveToFirst()) {
                _result = new TodoProgress();
                _result.startTime = _cursor.getInt(_cursorIndexOfCreateUserId);
                _result.startTimeValue = _cursor.getLong(_cursorIndexOfCreateTaskRowId);
                _result.sortOrder = _cursor.getInt(_cursorIndexOfTaskGoalUserId);
                _result.dayCount = _cursor.getLong(_cursorIndexOfTaskGoalRowId);
                _result.colorIndex = _cursor.getInt(_cursorIndexOfTaskOwnerUserId);
                _result.remindTime = _cursor.getLong(_cursorIndexOfTaskOwnerRowId);
                _result.endTime = _cursor.getLong(_cursorIndexOfGroupId);
                _result.level = _cursor.getInt(_cursorIndexOfSort);
                _result.dueTime = _cursor.getLong(_cursorIndexOfEnableModified);
                _result.doneTime = _cursor.getLong(_cursorIndexOfRemindModified);
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfIsAdmin);
                _result.archived = _tmp != 0;
                _result.createdTime = _cursor.getLong(_cursorIndexOfAppModified);
                _result.updatedTime = _cursor.getLong(_cursorIndexOfServerModified);
                final int _tmp_1;
                _tmp_1 = _cursor.getInt(_cursorIndexOfDeleted);
                _result.pinned = _tmp_1 != 0;
                final int _tmp_2;
                _tmp_2 = _cursor.getInt(_cursorIndexOfDirty);
                _result.hidden = _tmp_2 != 0;
            } else {
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Inserts all given tasks in one transaction, committed only if every insert succeeds.
     */
    @Override
    public void insertTasks(TodoProgress... tasks) {
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            // Uses INSERT OR ABORT. A constraint violation throws, and since
            // setTransactionSuccessful is then skipped, the inserts that already ran in this call
            // are rolled back too.
            insertionAdapter.insert(tasks);
            // Only reached when the adapter inserted every task without throwing.
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    /**
     * Returns the non-deleted row for one goal pair (taskGoalUserId, taskGoalRowId) with the
     * largest appModified, or null.
     */
    @Override
    public TodoProgress getTask(int taskGoalUserId, long taskGoalRowId) {
        // Here the newest row is chosen by appModified, whereas getTaskAt chooses by
        // serverModified. Ties give an undefined pick.
        final String _sql = "select * from TaskShare where taskGoalUserId=? and taskGoalRowId=? and deleted=0 order by appModified desc limit 1";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);

        int _argIndex = 1;
        _statement.bindLong(_argIndex, taskGoalUserId);

        _argIndex = 2;
        // taskGoalRowId is a long and fills the second ?.
        _statement.bindLong(_argIndex, taskGoalRowId);

        database.assertNotSuspendingTransaction();

        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
            final int _cursorIndexOfCreateUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "createUserId");
            final int _cursorIndexOfCreateTaskRowId = CursorUtil.getColumnIndexOrThrow(_cursor, "createTaskRowId");
            final int _cursorIndexOfTaskGoalUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "taskGoalUserId");
            final int _cursorIndexOfTaskGoalRowId = CursorUtil.getColumnIndexOrThrow(_cursor, "taskGoalRowId");
            final int _cursorIndexOfTaskOwnerUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "taskOwnerUserId");
            final int _cursorIndexOfTaskOwnerRowId = CursorUtil.getColumnIndexOrThrow(_cursor, "taskOwnerRowId");
            final int _cursorIndexOfGroupId = CursorUtil.getColumnIndexOrThrow(_cursor, "groupId");
            final int _cursorIndexOfSort = CursorUtil.getColumnIndexOrThrow(_cursor, "sort");
            final int _cursorIndexOfEnableModified = CursorUtil.getColumnIndexOrThrow(_cursor, "enableModified");
            final int _cursorIndexOfRemindModified = CursorUtil.getColumnIndexOrThrow(_cursor, "remindModified");
            final int _cursorIndexOfIsAdmin = CursorUtil.getColumnIndexOrThrow(_cursor, "isAdmin");
            final int _cursorIndexOfAppModified = CursorUtil.getColumnIndexOrThrow(_cursor, "appModified");
            final int _cursorIndexOfServerModified = CursorUtil.getColumnIndexOrThrow(_cursor, "serverModified");
            final int _cursorIndexOfDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "deleted");
            final int _cursorIndexOfDirty = CursorUtil.getColumnIndexOrThrow(_cursor, "dirty");
            final TodoProgress _result;
            // An empty result skips mapping and returns null below.
            if (_cursor.moveToFirst()) {
                _result = new TodoProgress();
                _result.startTime = _cursor.getInt(_cursorIndexOfCreateUserId);
                _result.startTimeValue = _cursor.getLong(_cursorIndexOfCreateTaskRowId);
                _result.sortOrder = _cursor.getInt(_cursorIndexOfTaskGoalUserId);
                _result.dayCount = _cursor.getLong(_cursorIndexOfTaskGoalRowId);
                _result.colorIndex = _cursor.getInt(_cursorIndexOfTaskOwnerUserId);
                _result.remindTime = _cursor.getLong(_cursorIndexOfTaskOwnerRowId);
                _result.endTime = _cursor.getLong(_cursorIndexOfGroupId);
                _result.level = _cursor.getInt(_cursorIndexOfSort);
                _result.dueTime = _cursor.getLong(_cursorIndexOfEnableModified);
                _result.doneTime = _cursor.getLong(_cursorIndexOfRemindModified);
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfIsAdmin);
                _result.archived = _tmp != 0;
                _result.createdTime = _cursor.getLong(_cursorIndexOfAppModified);
                _result.updatedTime = _cursor.getLong(_cursorIndexOfServerModified);
                final int _tmp_1;
                _tmp_1 = _cursor.getInt(_cursorIndexOfDeleted);
                _result.pinned = _tmp_1 != 0;
                final int _tmp_2;
                _tmp_2 = _cursor.getInt(_cursorIndexOfDirty);
                _result.hidden = _tmp_2 != 0;
            } else {
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Counts the non-deleted rows in one group for a creator and goal user. It uses the same
     * filters as getTasksInGroup, so at a given moment the count equals that list's size.
     */
    @Override
    public Integer countTasks(long groupId, int createUserId, int taskGoalUserId) {
        // count(*) always returns one row, with 0 when nothing matches, so the cursor is never
        // empty here.
        final String _sql = "select count(*) from TaskShare where createUserId=? and taskGoalUserId=? and groupId=? and deleted=0";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);

        int _argIndex = 1;
        _statement.bindLong(_argIndex, createUserId);

        _argIndex = 2;
        _statement.bindLong(_argIndex, taskGoalUserId);

        _argIndex = 3;
        _statement.bindLong(_argIndex, groupId);

        database.assertNotSuspendingTransaction();

        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
            final Integer _result;
            // Reads the single value at column 0. A group with three live rows gives 3.
            if (_cursor.moveToFirst()) {
                final Integer _tmp;
                if (_cursor.isNull(0)) {
                    _tmp = null;
                } else {
                    _tmp = _cursor.getInt(0);
                }
                _result = _tmp;
            } else {
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Returns the distinct taskOwnerRowId values of non-deleted rows in which the id has any role.
     * These are the same kind of ids that getTasksByOwnerRowIds accepts.
     */
    @Override
    public ArrayList<Long> getTaskIds(int createUserId) {
        // The parentheses keep deleted=0 applied to all three alternatives. Without them AND would
        // bind tighter than OR, and the filter would only apply to the createUserId branch.
        final String _sql = "select distinct taskOwnerRowId from TaskShare where deleted=0 and (createUserId=? or taskOwnerUserId=? or taskGoalUserId=?)";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);

        int _argIndex = 1;
        _statement.bindLong(_argIndex, createUserId);

        _argIndex = 2;
        _statement.bindLong(_argIndex, createUserId);

        _argIndex = 3;
        // One id fills all three role placeholders, just as in getTasksOfUser.
        _statement.bindLong(_argIndex, createUserId);

        database.assertNotSuspendingTransaction();

        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
            final ArrayList<Long> _result = new ArrayList<Long>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final Long _item;
                // A NULL taskOwnerRowId becomes a null element. Passing it to
                // getTasksByOwnerRowIds then binds NULL, which matches nothing.
                if (_cursor.isNull(0)) {
                    _item = null;
                } else {
                    _item = _cursor.getLong(0);
                }
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Returns the non-deleted rows for one creator under one owner pair, in no defined order.
     * taskOwnerRowId comes first in the signature but fills the third placeholder.
     */
    @Override
    public ArrayList<TodoProgress> getTasksByCreatorAndOwner(long taskOwnerRowId, int createUserId,
                                                 int taskOwnerUserId) {
        // Combines the creator filter of getTasksByUser with the owner pair filter of
        // getChildTasks.
        final String _sql = "select * from TaskShare where createUserId=? and taskOwnerUserId=? and taskOwnerRowId=? and deleted=0";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);

        int _argIndex = 1;
        _statement.bindLong(_argIndex, createUserId);

        _argIndex = 2;
        _statement.bindLong(_argIndex, taskOwnerUserId);

        _argIndex = 3;
        // taskOwnerRowId fills the last ?, after createUserId and taskOwnerUserId.
        _statement.bindLong(_argIndex, taskOwnerRowId);

        database.assertNotSuspendingTransaction();

        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
            final int _cursorIndexOfCreateUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "createUserId");
            final int _cursorIndexOfCreateTaskRowId = CursorUtil.getColumnIndexOrThrow(_cursor, "createTaskRowId");
            final int _cursorIndexOfTaskGoalUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "taskGoalUserId");
            final int _cursorIndexOfTaskGoalRowId = CursorUtil.getColumnIndexOrThrow(_cursor, "taskGoalRowId");
            final int _cursorIndexOfTaskOwnerUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "taskOwnerUserId");
            final int _cursorIndexOfTaskOwnerRowId = CursorUtil.getColumnIndexOrThrow(_cursor, "taskOwnerRowId");
            final int _cursorIndexOfGroupId = CursorUtil.getColumnIndexOrThrow(_cursor, "groupId");
            final int _cursorIndexOfSort = CursorUtil.getColumnIndexOrThrow(_cursor, "sort");
            final int _cursorIndexOfEnableModified = CursorUtil.getColumnIndexOrThrow(_cursor, "enableModified");
            final int _cursorIndexOfRemindModified = CursorUtil.getColumnIndexOrThrow(_cursor, "remindModified");
            final int _cursorIndexOfIsAdmin = CursorUtil.getColumnIndexOrThrow(_cursor, "isAdmin");
            final int _cursorIndexOfAppModified = CursorUtil.getColumnIndexOrThrow(_cursor, "appModified");
            final int _cursorIndexOfServerModified = CursorUtil.getColumnIndexOrThrow(_cursor, "serverModified");
            final int _cursorIndexOfDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "deleted");
            final int _cursorIndexOfDirty = CursorUtil.getColumnIndexOrThrow(_cursor, "dirty");
            final ArrayList<TodoProgress> _result = new ArrayList<TodoProgress>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final TodoProgress _item;
                _item = new TodoProgress();
                _item.startTime = _cursor.getInt(_cursorIndexOfCreateUserId);
                _item.startTimeValue = _cursor.getLong(_cursorIndexOfCreateTaskRowId);
                _item.sortOrder = _cursor.getInt(_cursorIndexOfTaskGoalUserId);
                _item.dayCount = _cursor.getLong(_cursorIndexOfTaskGoalRowId);
                _item.colorIndex = _cursor.getInt(_cursorIndexOfTaskOwnerUserId);
                _item.remindTime = _cursor.getLong(_cursorIndexOfTaskOwnerRowId);
                _item.endTime = _cursor.getLong(_cursorIndexOfGroupId);
                _item.level = _cursor.getInt(_cursorIndexOfSort);
                _item.dueTime = _cursor.getLong(_cursorIndexOfEnableModified);
                _item.doneTime = _cursor.getLong(_cursorIndexOfRemindModified);
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfIsAdmin);
                _item.archived = _tmp != 0;
                _item.createdTime = _cursor.getLong(_cursorIndexOfAppModified);
                _item.updatedTime = _cursor.getLong(_cursorIndexOfServerModified);
                final int _tmp_1;
                _tmp_1 = _cursor.getInt(_cursorIndexOfDeleted);
                _item.pinned = _tmp_1 != 0;
                final int _tmp_2;
                _tmp_2 = _cursor.getInt(_cursorIndexOfDirty);
                _item.hidden = _tmp_2 != 0;
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Returns the non-deleted rows under one owner pair, oldest appModified first. This is the
     * reverse of the descending pick in getTask.
     */
    @Override
    public ArrayList<TodoProgress> getChildTasks(int taskOwnerUserId, long taskOwnerRowId) {
        // Ascending appModified puts a row with 100 ahead of one with 250. Rows with equal values
        // keep no defined order.
        final String _sql = "select * from TaskShare where taskOwnerUserId=? and taskOwnerRowId=? and deleted=0 order by appModified";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);

        int _argIndex = 1;
        _statement.bindLong(_argIndex, taskOwnerUserId);

        _argIndex = 2;
        // taskOwnerRowId fills the second ?, matching the order of the parameters here.
        _statement.bindLong(_argIndex, taskOwnerRowId);

        database.assertNotSuspendingTransaction();

        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
            final int _cursorIndexOfCreateUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "createUserId");
            final int _cursorIndexOfCreateTaskRowId = CursorUtil.getColumnIndexOrThrow(_cursor, "createTaskRowId");
            final int _cursorIndexOfTaskGoalUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "taskGoalUserId");
            final int _cursorIndexOfTaskGoalRowId = CursorUtil.getColumnIndexOrThrow(_cursor, "taskGoalRowId");
            final int _cursorIndexOfTaskOwnerUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "taskOwnerUserId");
            final int _cursorIndexOfTaskOwnerRowId = CursorUtil.getColumnIndexOrThrow(_cursor, "taskOwnerRowId");
            final int _cursorIndexOfGroupId = CursorUtil.getColumnIndexOrThrow(_cursor, "groupId");
            final int _cursorIndexOfSort = CursorUtil.getColumnIndexOrThrow(_cursor, "sort");
            final int _cursorIndexOfEnableModified = CursorUtil.getColumnIndexOrThrow(_cursor, "enableModified");
            final int _cursorIndexOfRemindModified = CursorUtil.getColumnIndexOrThrow(_cursor, "remindModified");
            final int _cursorIndexOfIsAdmin = CursorUtil.getColumnIndexOrThrow(_cursor, "isAdmin");
            final int _cursorIndexOfAppModified = CursorUtil.getColumnIndexOrThrow(_cursor, "appModified");
            final int _cursorIndexOfServerModified = CursorUtil.getColumnIndexOrThrow(_cursor, "serverModified");
            final int _cursorIndexOfDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "deleted");
            final int _cursorIndexOfDirty = CursorUtil.getColumnIndexOrThrow(_cursor, "dirty");
            // An owner pair with no live rows yields an empty list.
            final ArrayList<TodoProgress> _result = new ArrayList<TodoProgress>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final TodoProgress _item;
                _item = new TodoProgress();
                _item.startTime = _cursor.getInt(_cursorIndexOfCreateUserId);
                _item.startTimeValue = _cursor.getLong(_cursorIndexOfCreateTaskRowId);
                _item.sortOrder = _cursor.getInt(_cursorIndexOfTaskGoalUserId);
                _item.dayCount = _cursor.getLong(_cursorIndexOfTaskGoalRowId);
                _item.colorIndex = _cursor.getInt(_cursorIndexOfTaskOwnerUserId);
                _item.remindTime = _cursor.getLong(_cursorIndexOfTaskOwnerRowId);
                _item.endTime = _cursor.getLong(_cursorIndexOfGroupId);
                _item.level = _cursor.getInt(_cursorIndexOfSort);
                _item.dueTime = _cursor.getLong(_cursorIndexOfEnableModified);
                _item.doneTime = _cursor.getLong(_cursorIndexOfRemindModified);
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfIsAdmin);
                _item.archived = _tmp != 0;
                _item.createdTime = _cursor.getLong(_cursorIndexOfAppModified);
                _item.updatedTime = _cursor.getLong(_cursorIndexOfServerModified);
                final int _tmp_1;
                _tmp_1 = _cursor.getInt(_cursorIndexOfDeleted);
                _item.pinned = _tmp_1 != 0;
                final int _tmp_2;
                _tmp_2 = _cursor.getInt(_cursorIndexOfDirty);
                _item.hidden = _tmp_2 != 0;
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }
}
