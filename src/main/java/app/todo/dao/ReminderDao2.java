/*
 * Per-user access to LocationRecord rows: varargs insert and update, lookups by task or row id,
 * the task id list, the latest serverModified, and limit/offset pages of dirty rows.
 */
package app.todo.dao;

import app.model2.LocationRecord;
import java.util.ArrayList;

public interface ReminderDao2 {
    void insert(LocationRecord... records);

    void update(LocationRecord... records);

    Long getMaxServerModified(int userId);

    ArrayList getByTaskId(int userId, long taskId);

    LocationRecord findByRowId(int userId, long rowId);

    ArrayList getTaskIds(int userId);

    ArrayList getDirtyPage(int userId, int limit, int offset);
}
