/*
 * Declares user-scoped data access for DateRangeDraft records: single-row and paged dirty reads,
 * the newest sync markers, tomato and duration totals for all days or one day, overlap counts
 * against a date range, and varargs writes.
 */
package app.todo.dao;

import app.model2.DateRangeDraft;

import java.util.ArrayList;

public interface TaskDao3 {
    DateRangeDraft getByRowId(int userId, long rowId);

    Long getMaxServerModified(int userId);

    Long getMaxRowId(int userId);

    ArrayList getAllByUser(int userId);

    ArrayList queryDirty(int userId, int limit, int offset);

    int sumTomatoes(int userId);

    int sumDuration(int userId);

    int sumTomatoesOnDay(int userId, String day);

    int sumDurationOnDay(int userId, String day);

    int countOverlapping(int userId, String startDate, String endDate);

    void update(DateRangeDraft... drafts);

    void insert(DateRangeDraft... drafts);
}
