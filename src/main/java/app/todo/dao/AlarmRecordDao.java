package app.todo.dao;

import app.model2.TodoRecurrence;

import java.util.ArrayList;

/**
 * The Long results are boxed, so callers must allow for null.
 */
public interface AlarmRecordDao {
    ArrayList getAllByUserId(int userId);

    ArrayList getAllActive(int userId);

    ArrayList getDeletedByUser(int userId);

    Long getMaxRowId(int userId);

    Long getMaxServerModified(int userId);

    TodoRecurrence getByRowId(int userId, long rowId);

    void insertRecords(TodoRecurrence... records);

    void updateRecords(TodoRecurrence... records);

    ArrayList getDirtyPage(int userId, int limit, int offset);

    ArrayList getPending(int userId);

    ArrayList getByUserId(int userId);

    void updateNotes(String taskId, int userId, long rowId, int minute);

    TodoRecurrence getByDayAndMinute(int userId, int minute, int day);

    ArrayList getAllByState(int state);

    TodoRecurrence getByRowIdAndUser(long rowId, int userId, int state);
}
