package app.todo.dao;

import app.model2.FeedbackEntity;

import androidx.sqlite.db.SupportSQLiteStatement;

/**
 * Binds the 15 Feedback columns to slots 1 to 15, shared by FeedbackInserter and FeedbackUpdater.
 */
final class FeedbackBinding {
    private FeedbackBinding() {
    }

    static void bind(SupportSQLiteStatement statement, FeedbackEntity entity) {
        statement.bindLong(1, entity.userId);
        statement.bindLong(2, entity.rowId);
        statement.bindLong(3, entity.target);
        bindText(statement, 4, entity.content);
        bindText(statement, 5, entity.att1);
        bindText(statement, 6, entity.att2);
        bindText(statement, 7, entity.att3);
        bindText(statement, 8, entity.att4);
        bindText(statement, 9, entity.att5);
        statement.bindLong(10, entity.type);
        if (entity.isReply == null) {
            statement.bindNull(11);
        } else {
            statement.bindLong(11, entity.isReply ? 1L : 0L);
        }
        statement.bindLong(12, entity.appModified);
        statement.bindLong(13, entity.serverModified);
        statement.bindLong(14, entity.deleted ? 1L : 0L);
        statement.bindLong(15, entity.dirty ? 1L : 0L);
    }

    private static void bindText(SupportSQLiteStatement statement, int index, String value) {
        if (value == null) {
            statement.bindNull(index);
        } else {
            statement.bindString(index, value);
        }
    }
}
