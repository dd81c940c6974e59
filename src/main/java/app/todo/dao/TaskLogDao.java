/*
 * Declares the TaskLog reads and writes an implementation must supply, mostly scoped by user id.
 * Single rows come back as TaskEvent, lists as raw ArrayList, and writes take varargs batches.
 */
package app.todo.dao;

import app.model2.TaskEvent;

import java.util.ArrayList;

public interface TaskLogDao {
    ArrayList listByTask(int userId, long taskId);

    TaskEvent getByRowId(int userId, long rowId);

    ArrayList listDirty(int userId, int limit, int offset);

    void markDeletedByTask(int userId, long taskId, long appModified);

    Long getMaxRowId(int userId);

    Long getLastServerModified(int userId);

    ArrayList listByRecordId(int userId, long taskId);

    ArrayList listRange(int userId, long startRowId, long endRowId);

    void update(TaskEvent... taskLogApps);

    void insert(TaskEvent... taskLogApps);
}
