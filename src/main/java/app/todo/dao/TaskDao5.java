/*
 * Declares single-record lookups, a full listing, batched insert and update, and the newest
 * server-modified stamp for ExampleRecordEntity rows.
 */
package app.todo.dao;

import app.model2.ExampleRecordEntity;

import java.util.ArrayList;

public interface TaskDao5 {
    ExampleRecordEntity findLatestByTaskId(long taskId);
    ExampleRecordEntity getByRowId(long recordId);
    ArrayList listAll();
    void insert(ExampleRecordEntity... tasks);
    void update(ExampleRecordEntity... tasks);
    Long getLastServerModified();
}
