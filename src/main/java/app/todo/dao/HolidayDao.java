package app.todo.dao;

import app.model2.TodoTag;
import java.util.ArrayList;

public interface HolidayDao {
    void insert(TodoTag... tags);

    void update(TodoTag... tags);

    /**
     * Takes no userId; Holiday rows have no userId column.
     */
    Long getMaxServerModified();

    TodoTag findByTargetDay(String targetDay);

    ArrayList getAll();

    ArrayList getAllSorted();
}
