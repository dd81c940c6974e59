package app.todo.dao;

import app.model2.TimeStats;

import java.util.ArrayList;

/**
 * Data access for TimeStats records. Unlike the other methods here, getByTarget and getByLabelAndType
 * take a row id first, then userId and targetType.
 */
public interface SyncRecordDao {
    ArrayList queryDirty(int userId, int limit, int offset);

    ArrayList getByTarget(long targetRowId, int userId, int targetType);

    ArrayList getByLabelAndType(long labelId, int userId, int targetType);

    ArrayList findByTargetAndLabel(int userId, int targetType, long targetRowId, long labelId);

    ArrayList getByLabelId(int userId, long labelId);

    Long getMaxServerModified(int userId);

    Long getMaxRowId(int userId);

    TimeStats findByRowId(int userId, long rowId);

    void insert(TimeStats... records);

    void update(TimeStats... records);
}
