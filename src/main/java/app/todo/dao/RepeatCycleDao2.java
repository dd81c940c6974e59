package app.todo.dao;

import java.util.ArrayList;

import app.model2.TodoEditDraft;

public interface RepeatCycleDao2 {
    void insertCycles(TodoEditDraft... rs);

    TodoEditDraft getCycleByPeriod(int userId, long taskId, String startDate, String endDate);

    ArrayList<TodoEditDraft> getCyclesByTaskId(int userId, long taskId);

    ArrayList<TodoEditDraft> getCyclesByRange(int userId, long taskId, String fromDate, String toDate);

    ArrayList<TodoEditDraft> getCyclesByStartDate(int userId, String startDate);

    TodoEditDraft getCycleByKey(int userId, long taskId, String startDate, String endDate);

    Long getMaxRowId(int userId);

    Long getMaxServerModified(int userId);

    ArrayList<String> getCyclesByDay(int userId, long taskId);

    ArrayList<TodoEditDraft> getCyclesBefore(int userId, long date);

    ArrayList<TodoEditDraft> getCyclesAfter(int userId, long date);

    ArrayList<String> getCyclesByUser(int userId);

    ArrayList<TodoEditDraft> getSameDayCyclesByTaskId(int userId, long taskId);

    ArrayList<TodoEditDraft> getCyclesByFilter(int userId, int userTaskId, long from, String cycleStartDate, String cycleEndDate);

    TodoEditDraft getCycleByFieldsAlt(String cycleStartDate, String cycleEndDate, long taskId, int userId, String targetDay);

    TodoEditDraft getCycleByFields(String cycleStartDate, String cycleEndDate, long taskId, int userId, String targetDay);

    ArrayList<TodoEditDraft> getCyclesByPeriod(int userId, long taskId, String cycleStartDate, String cycleEndDate);

    TodoEditDraft getCycleByTaskId(int userId, long taskId);

    /**
     * limit and offset page through the records, so a caller reads them a page at a time by
     * advancing offset by limit.
     */
    ArrayList<TodoEditDraft> getDirtyPage(int userId, int limit, int offset);

    void updateCycles(TodoEditDraft... rs);
}
