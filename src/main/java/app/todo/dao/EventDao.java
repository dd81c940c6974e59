package app.todo.dao;

import app.model2.TodoSettings;

import java.util.ArrayList;

/**
 * DAO of the AlarmRecord table. The Long results are boxed, so callers must allow for null.
 */
public interface EventDao {
    Long getMaxRowId(int userId);

    Long getMaxServerModified(int userId);

    TodoSettings getByRowId(int userId, long rowId);

    int countByTaskAndDay(String taskId, int userId, int targetMinute, String day);

    void insertAll(TodoSettings... records);

    void updateAll(TodoSettings... records);

    ArrayList<TodoSettings> getDirtyPage(int userId, int limit, int offset);

    int countByDay(String day, int userId, int targetMinute);

    int countAfterTargetMinute(String taskId, int userId, int targetMinute, String day);

    TodoSettings getLatestByDay(int userId, String day);

}
