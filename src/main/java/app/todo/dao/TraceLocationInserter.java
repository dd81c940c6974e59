package app.todo.dao;

import app.model2.GoalMetrics;

import com.evteria.todo.database.MainDatabase;

import androidx.room.EntityInsertionAdapter;

import androidx.sqlite.db.SupportSQLiteStatement;

public final class TraceLocationInserter extends EntityInsertionAdapter {
    public TraceLocationInserter(MainDatabase database) {
        super(database);
    }

    @Override
    public final String createQuery() {
        return "INSERT OR ABORT INTO `TraceLocation` (`userId`,`rowId`,`timestamp`,`radius`,`direction`,`longitude`,`latitude`,`ssaid`,`appModified`,`serverModified`,`deleted`,`dirty`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?)";
    }

    @Override
    public final void bind(SupportSQLiteStatement statement, Object obj) {
        TraceLocationBinding.bind(statement, (GoalMetrics) obj);
    }
}
