package app.todo.dao;

import app.model2.TodoNote;

import java.util.ArrayList;

public interface LocationDao {
    ArrayList getPage(int limit, int start, int companyId);

    Long getLatestServerModified(int companyId);

    void update(TodoNote... notes);

    /**
     * This returns a primitive long, not Long, so it cannot return null.
     */
    long getMinAppModified(int companyId);

    TodoNote getByName(int companyId, String name);

    void insert(TodoNote... notes);

}
