package app.todo.dao;

import app.model2.TodoTask;

import java.util.ArrayList;

/**
 * getLatestServerModified and findMaxRowId return Long rather than long, so callers
 * must allow for null.
 */
public interface TaskDao {
    ArrayList<TodoTask> findTasks(int userId, int limit, int offset);

    ArrayList<TodoTask> findTasksByOwner(long ownerId, int userId, int limit);

    Long getLatestServerModified(int userId);

    Long findMaxRowId(int userId, int skip);

    TodoTask findTask(long last_modified, int userId, int ids);

    Long findTaskId(String title, int userId, long objectId, int location);

    int countTasks(long firstPartId, int lastPendingId, int objectId);

    void insert(TodoTask... tasks);

    void update(TodoTask... tasks);
}
