/*
 * Supplies Room's update helper for ExampleRecordEntity. createQuery gives an UPDATE that
 * overwrites all fourteen columns of the row whose rowId matches. bind fills the first fourteen
 * placeholders from the entity in column order and the fifteenth with the same rowId as the match
 * key. The row is found by the entity's current rowId, so the stored rowId is rewritten with its
 * own value.
 */
package app.todo.dao;

import app.model2.ExampleRecordEntity;
import com.evteria.todo.database.MainDatabase;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.sqlite.db.SupportSQLiteStatement;

public final class ExampleRecordUpdateAdapter extends EntityDeletionOrUpdateAdapter {
    public ExampleRecordUpdateAdapter(MainDatabase database) {
        super(database);
    }

    @Override
    public final String createQuery() {
        // An entity whose rowId matches no row updates nothing and raises no error; OR ABORT only
        // matters when a constraint is violated.
        return "UPDATE OR ABORT `ExampleRecord` SET `rowId` = ?,`taskId` = ?,`targetDay` = ?,`cycleTimeType` = ?,`cycleStartDate` = ?,`cycleEndDate` = ?,`state` = ?,`star` = ?,`submitDate` = ?,`submitUserId` = ?,`submitNickName` = ?,`content` = ?,`serverModified` = ?,`deleted` = ? WHERE `rowId` = ?";
    }

    @Override
    public final void bind(SupportSQLiteStatement statement, Object item) {
        ExampleRecordEntity entity = (ExampleRecordEntity) item;
        statement.bindLong(1, entity.rowId);
        statement.bindLong(2, entity.taskId);
        if (entity.targetDay == null) {
            statement.bindNull(3);
        } else {
            statement.bindString(3, entity.targetDay);
        }
        statement.bindLong(4, entity.cycleTimeType);
        if (entity.cycleStartDate == null) {
            statement.bindNull(5);
        } else {
            statement.bindString(5, entity.cycleStartDate);
        }
        if (entity.cycleEndDate == null) {
            statement.bindNull(6);
        } else {
            statement.bindString(6, entity.cycleEndDate);
        }
        statement.bindLong(7, entity.state);
        statement.bindLong(8, entity.star);
        if (entity.submitDate == null) {
            statement.bindNull(9);
        } else {
            statement.bindString(9, entity.submitDate);
        }
        statement.bindLong(10, entity.submitUserId);
        if (entity.submitNickName == null) {
            statement.bindNull(11);
        } else {
            statement.bindString(11, entity.submitNickName);
        }
        if (entity.content == null) {
            statement.bindNull(12);
        } else {
            statement.bindString(12, entity.content);
        }
        statement.bindLong(13, entity.serverModified);
        final int _tmp;
        _tmp = entity.deleted ? 1 : 0;
        statement.bindLong(14, _tmp);
        // Placeholder 15 is the WHERE key and carries the same value bound at 1, so the update
        // targets the row it rewrites. Example: rowId 42 sets rowId = 42 where rowId = 42.
        statement.bindLong(15, entity.rowId);
    }
}
