package app.todo.dao;

import app.model2.GoalMetrics;

import androidx.sqlite.db.SupportSQLiteStatement;

/**
 * Binds the 12 TraceLocation columns to slots 1 to 12, shared by TraceLocationInserter and
 * TraceLocationUpdater. Field names differ from the columns: priority is userId, startTime is
 * rowId, endTime is timestamp, progressRatio is radius, completionRatio is direction, weight is
 * longitude, score is latitude, label is ssaid, remindTime is appModified, dueTime is
 * serverModified, archived is deleted and pinned is dirty (the same map TraceLocationDao reads).
 */
final class TraceLocationBinding {
    private TraceLocationBinding() {
    }

    static void bind(SupportSQLiteStatement statement, GoalMetrics entity) {
        statement.bindLong(1, entity.priority);
        statement.bindLong(2, entity.startTime);
        statement.bindLong(3, entity.endTime);
        statement.bindDouble(4, entity.progressRatio);
        statement.bindDouble(5, entity.completionRatio);
        statement.bindDouble(6, entity.weight);
        statement.bindDouble(7, entity.score);
        if (entity.label == null) {
            statement.bindNull(8);
        } else {
            statement.bindString(8, entity.label);
        }
        statement.bindLong(9, entity.remindTime);
        statement.bindLong(10, entity.dueTime);
        statement.bindLong(11, entity.archived ? 1L : 0L);
        statement.bindLong(12, entity.pinned ? 1L : 0L);
    }
}
