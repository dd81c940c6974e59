package app.todo.dao;

import app.model2.FeedbackEntity;

import com.evteria.todo.database.MainDatabase;

import androidx.room.EntityInsertionAdapter;

import androidx.sqlite.db.SupportSQLiteStatement;

public final class FeedbackInserter extends EntityInsertionAdapter {
    public FeedbackInserter(MainDatabase database) {
        super(database);
    }

    @Override
    public final String createQuery() {
        return "INSERT OR ABORT INTO `Feedback` (`userId`,`rowId`,`target`,`content`,`att1`,`att2`,`att3`,`att4`,`att5`,`type`,`isReply`,`appModified`,`serverModified`,`deleted`,`dirty`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
    }

    @Override
    public final void bind(SupportSQLiteStatement statement, Object obj) {
        FeedbackBinding.bind(statement, (FeedbackEntity) obj);
    }
}
