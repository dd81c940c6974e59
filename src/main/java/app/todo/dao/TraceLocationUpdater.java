package app.todo.dao;

import app.model2.GoalMetrics;

import com.evteria.todo.database.MainDatabase;

import androidx.room.EntityDeletionOrUpdateAdapter;

import androidx.sqlite.db.SupportSQLiteStatement;

/**
 * An update: it rewrites the TraceLocation row found by (userId, rowId).
 */
public final class TraceLocationUpdater extends EntityDeletionOrUpdateAdapter {
    public TraceLocationUpdater(MainDatabase database) {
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
