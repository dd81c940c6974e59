package app.todo.dao;

import app.model2.AlarmSettings;

import java.util.ArrayList;

/**
 * findMaxRowId returns a boxed Long, so it can hand back null.
 */
public interface AppLogDao {
    ArrayList<AlarmSettings> findLogs(int userId, int limit, int offset);

    ArrayList<AlarmSettings> findLogsSince(int tag, long time);

    Long findMaxRowId(int userId);

    AlarmSettings findLog(int userId);

    void clearDirty(int userId);

    void insert(AlarmSettings... logs);

}
