/*
 * Declares the operations on ExampleTask rows: batch insert and update, lookups by group, id or
 * title, active contents and the largest serverModified.
 */
package app.todo.dao;

import java.util.ArrayList;

import app.model2.ExampleTask;

public interface ExampleTaskDao {
    void insertTasks(ExampleTask... tasks);

    ArrayList<ExampleTask> getTasksByGroupId(long groupId);

    ExampleTask getTaskById(long taskId);

    ArrayList getActiveContents();

    Long getMaxServerModified();

    ArrayList<ExampleTask> getTasksByTitle(String query);

    void updateTasks(ExampleTask... tasks);
}
