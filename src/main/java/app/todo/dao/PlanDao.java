package app.todo.dao;

import app.model2.TodoHeader;

import java.util.ArrayList;

/**
 * findLatestServerModified and findMaxRowId return a boxed Long, so callers must allow for
 * null before unboxing.
 */
public interface PlanDao {
    ArrayList<TodoHeader> findPlans(int userId, int limit, int offset);

    Long findLatestServerModified(int userId);

    /**
     * findPlan takes the day as a long, while findPlanByDay takes it as a String, so callers can
     * use whichever form they hold.
     */
    TodoHeader findPlan(int userId, long day);

    int countByTaskAndDayAnyState(String day, int userId, int mode, String content);

    Long findMaxRowId(int userId);

    int countByTaskAndDay(String day, int userId, int mode, String content);

    int countPlans(String day, int userId, int mode);

    int countAfterTargetMinute(String day, int userId, int mode, String content);

    TodoHeader findPlanByDay(int userId, String day);

    int countPlansAnyState(String day, int userId, int mode);

    void insert(TodoHeader... headers);

    void update(TodoHeader... headers);
}
