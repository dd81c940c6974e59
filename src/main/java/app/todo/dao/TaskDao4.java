/*
 * Per-user access to VlogTask2 rows: varargs writes, lookup by row or task id, counts per task,
 * the latest serverModified and limit/offset pages of dirty rows.
 */
package app.todo.dao;

import app.model2.VlogTask2;
import java.util.ArrayList;

public interface TaskDao4 {
    void insert(VlogTask2... tasks);

    void update(VlogTask2... tasks);

    Long getMaxServerModified(int userId);

    VlogTask2 findByRowId(int userId, long rowId);

    ArrayList getByTaskId(int userId, long taskId);

    int countByTaskId(int userId, long taskId);

    ArrayList getDirtyPage(int userId, int limit, int offset);

    int countPending(int userId, long taskId);
}
