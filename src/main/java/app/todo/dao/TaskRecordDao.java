package app.todo.dao;

import app.model2.TodoSummary;

import java.util.ArrayList;

/**
 * The write methods take varargs, so a call with no arguments passes an empty array.
 */
public interface TaskRecordDao {
    void insert(TodoSummary... todosList);

    TodoSummary getTask(int flag, int id);

    ArrayList<TodoSummary> getByIds(int flag, ArrayList<Integer> ids);

    void update(TodoSummary... todosList);
}
