package app.todo.dao;

import app.model2.TodoItem2;

import java.util.ArrayList;

public interface TaskDao2 {
    ArrayList findByKey(int i, String str);
    ArrayList findByName(int i, String str);
    TodoItem2 findByRowId(int i, long j);
    int countByParent(int i, long j);
    Long getLatestRowId(int i);
    Long getLatestServerModified(int i);
    void insertAll(TodoItem2... items);
    void updateAll(TodoItem2... items);
    ArrayList listAll(int i);
    ArrayList listByState(int i, long j);
    ArrayList listByParent(int i);
    ArrayList listByParentId(int i, long j);
    ArrayList listByPath(int i, String str);
    ArrayList listByOwner(int i, String str);
    ArrayList listDirty(int i, int limit, int offset);
}
