package app.todo.dao;

import app.model2.FeedbackEntity;

import com.evteria.todo.database.MainDatabase;

import androidx.room.EntityDeletionOrUpdateAdapter;

import androidx.sqlite.db.SupportSQLiteStatement;

/**
 * An update: it rewrites the Feedback row found by (userId, rowId).
 */
public final class FeedbackUpdater extends EntityDeletionOrUpdateAdapter {
    public FeedbackUpdater(MainDatabase database) {
        super(database);
    }

    @Override
    public final String createQuery() {
        return "UPDATE OR ABORT `Feedback` SET `userId` = ?,`rowId` = ?,`target` = ?,`content` = ?,`att1` = ?,`att2` = ?,`att3` = ?,`att4` = ?,`att5` = ?,`type` = ?,`isReply` = ?,`appModified` = ?,`serverModified` = ?,`deleted` = ?,`dirty` = ? WHERE `userId` = ? AND `rowId` = ?";
    }

    @Override
    public final void bind(SupportSQLiteStatement statement, Object obj) {
        FeedbackEntity entity = (FeedbackEntity) obj;
        FeedbackBinding.bind(statement, entity);
        statement.bindLong(16, entity.userId);
        statement.bindLong(17, entity.rowId);
    }
}
