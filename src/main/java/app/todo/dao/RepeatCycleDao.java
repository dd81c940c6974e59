package app.todo.dao;

import app.model2.TodoRange;

import java.util.ArrayList;

/**
 * listDirty takes limit before offset, as the SQL binds them, like TaskLogDao.listDirty. Dates
 * are passed as strings.
 */
public interface RepeatCycleDao {
    ArrayList listByTask(int userId, long taskId);

    TodoRange getByRange(int userId, long taskId, String startDate, String endDate);

    void deleteStale();

    ArrayList listByStartDate(int userId, long taskId, String fromDate);

    ArrayList listDirty(int userId, int limit, int offset);

    Long getMaxRowId(int userId);

    void markDeletedByTask(int userId, long taskId, long now);

    Long getLastServerModified(int userId);

    void deleteByUser(int userId);

    void update(TodoRange... repeatCycles);

    void insert(TodoRange... repeatCycles);

    TodoRange getByRowId(int userId, long rowId);
}
