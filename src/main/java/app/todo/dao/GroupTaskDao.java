package app.todo.dao;

import app.model2.TodoTemplate;

import java.util.ArrayList;

public interface GroupTaskDao {
    int countByParent(int i, long j);
    TodoTemplate findByRowId(int i, long j);
    Long getLatestRowId(int i);
    Long getLatestServerModified(int i);
    void insertAll(TodoTemplate... items);
    void updateAll(TodoTemplate... items);
    ArrayList listByParent(int i, long j);
    ArrayList listDirty(int i, int limit, int offset);
}
