package app.todo.dao;

import app.model2.NoteRecord;

import java.util.ArrayList;

/**
 * updateAll and insertAll take varargs, so a call with no records passes an empty array.
 * getMaxModified returns a boxed Long, which may be null.
 */
public interface ReminderDao {
    ArrayList getDirtyPage(int userId, int limit, int offset);

    NoteRecord getByUsersAndDay(String day, int taskOwnerUserId, int taskGoalUserId);

    Long getMaxModified(int flag);

    void updateAll(NoteRecord... todos);

    void insertAll(NoteRecord... todos);

    ArrayList getByDay(int flag, String id);

    NoteRecord getLatestByOwnerTask(long taskOwnerTaskId, int taskOwnerUserId, int taskGoalUserId);
}
