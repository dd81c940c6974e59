/*
 * Room data access contract for ReminderEntry rows, covering lookups by rowId and batched writes.
 */
package app.todo.dao;

import app.model2.ReminderEntry;

import java.util.ArrayList;

public interface ExampleGroupDao {
    Long getLatestServerModified();

    ReminderEntry getById(long rowId);

    void update(ReminderEntry... entries);

    void insert(ReminderEntry... entries);

    ArrayList getChildren(long rowId);

}
