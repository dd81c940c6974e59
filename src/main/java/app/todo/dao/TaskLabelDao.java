package app.todo.dao;

import app.model2.TodoSortKey;

import java.util.ArrayList;

/**
 * DAO of the RepeatTemp table, the scratch list of computed repeat days.
 */
public interface TaskLabelDao {
    ArrayList<String> getRepeatDays();

    void deleteAll();

    void insert(TodoSortKey... tags);

    ArrayList<TodoSortKey> getFirstRepeats();

    ArrayList<TodoSortKey> getAll();

}
