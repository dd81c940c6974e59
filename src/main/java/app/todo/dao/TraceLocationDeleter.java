package app.todo.dao;

import app.model2.GoalMetrics;

import com.evteria.todo.database.MainDatabase;

import androidx.room.EntityDeletionOrUpdateAdapter;

import androidx.sqlite.db.SupportSQLiteStatement;

/**
 * Despite the name, an update: it rewrites the TraceLocation row found by (userId, rowId).
 */
public final class TraceLocationDeleter extends EntityDeletionOrUpdateAdapter {
    public TraceLocationDeleter(MainDatabase database) {
        super(database);
    }

    @Override
    public final String createQuery() {
        return "UPDATE OR ABORT `TraceLocation` SET `userId` = ?,`rowId` = ?,`timestamp` = ?,`radius` = ?,`direction` = ?,`longitude` = ?,`latitude` = ?,`ssaid` = ?,`appModified` = ?,`serverModified` = ?,`deleted` = ?,`dirty` = ? WHERE `userId` = ? AND `rowId` = ?";
    }

    @Override
    public final void bind(SupportSQLiteStatement statement, Object obj) {
        GoalMetrics entity = (GoalMetrics) obj;
        TraceLocationBinding.bind(statement, entity);
        statement.bindLong(13, entity.priority);
        statement.bindLong(14, entity.startTime);
    }
}
