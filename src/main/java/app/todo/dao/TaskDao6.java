package app.todo.dao;

import app.model2.TodoItem;

import java.util.ArrayList;

public interface TaskDao6 {
    void deleteStaleTasks();

    void deleteTasksByUser(int i);

    int countMatchingTasks(String str, String str2, long j, int i, String str3);

    /**
     * A boxed Long lets an implementation return null, so callers must check before unboxing;
     * getLatestServerModified has the same return type.
     */
    Long getLatestRowId(int i);

    Long getLatestServerModified(int i);

    ArrayList<TodoItem> getTaskPage(int i, int i2, int i3);

    TodoItem getTaskRecord(int i, long j);

    ArrayList<TodoItem> getTasksBetween(int i, long j, String str, String load);

    ArrayList<TodoItem> getTasksByContent(int i, long j, String str);

    ArrayList<TodoItem> getTasksByDates(int i, long j, String str, String load, String str4);

    ArrayList<TodoItem> getTasksByFilter(String str, String str2, long j, int i, String str3);

    ArrayList<TodoItem> getTasksByGroupName(int i, long j, String str);

    ArrayList<TodoItem> getTasksByKey(String str, String str2, long j, int i, String str3);

    ArrayList<TodoItem> getTasksByLevel(int i, long j, String str);

    ArrayList<TodoItem> getTasksByRepeat(int i, int i2, long j, String str, String load, String str5);

    ArrayList<TodoItem> getTasksByStart(int i, long j, String str);

    ArrayList<TodoItem> getTasksByTitle(String str, int i, int i2);

    ArrayList<TodoItem> getTasksByTitleAndUser(int i, long j, String str);

    ArrayList<TodoItem> getTasksByUserAndDate(int i, String str);

    ArrayList<TodoItem> getTasksForDay(int i, long j, String str);

    ArrayList<TodoItem> getTasksBefore(int i, long j, String str);

    ArrayList<TodoItem> getTasksInWindow(int i, int i2, long j, String str, String load, String str5);

    /**
     * The raw ArrayList return type hands elements back as Object. Callers need a cast, and the
     * compiler cannot check the element type; getTasksByServerState is the same.
     */
    ArrayList getTasksInRange(int i, int i2, long j, String str, String str2);

    ArrayList<TodoItem> getTasksMatching(String str, String str2, long j, int i, String str3);

    ArrayList<TodoItem> getTasksMatchingAny(String str, String str2, long j, int i, String str3);

    ArrayList<TodoItem> searchTasks(String str, int i, int i2);

    ArrayList getTasksByServerState(String str, int i, long j, int i2);

    void markDeletedByCycle(int i, long j, String str, String str2, String str3, long j2);

    /**
     * Varargs: a call with no records passes a zero-length array, and insertTaskRecords takes its
     * records the same way.
     */
    void updateTaskRecords(TodoItem... todoItemArr);

    void updateTaskDeleted(int i, long j, String str, long j2);

    void updateTaskFlags(int i, int i2, int i3, String str, long j);

    void updateTaskState(int i, long j, int i2, String str, long j2);

    void insertTaskRecords(TodoItem... todoItemArr);

    void markDeletedByTask(int i, long j, long j2);

    void reassignTask(int i, long j, long j2, long j3);

    TodoItem findTaskRecord(int i, long j, int i2, int i3, String str, int i4, String str2, String j2);
}
