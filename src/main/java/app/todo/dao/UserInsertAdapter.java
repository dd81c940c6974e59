package app.todo.dao;

import app.model2.TodoSummary;
import androidx.room.RoomDatabase;
import androidx.room.EntityInsertionAdapter;
import androidx.sqlite.db.SupportSQLiteStatement;

public final class UserInsertAdapter extends EntityInsertionAdapter<TodoSummary> {
    public UserInsertAdapter(final RoomDatabase database) {
        super(database);
    }

    @Override
    public String createQuery() {
        return "INSERT OR ABORT INTO `User` (`userId_self`,`userId_other`,`nickname`,`avatar`,`tagline`,`phoneFriend`,`phoneNumber`,`notes`,`serverModified`) VALUES (?,?,?,?,?,?,?,?,?)";
    }

    @Override
    public void bind(final SupportSQLiteStatement statement,
            final TodoSummary user) {
        // priority and level fill userId_self and userId_other, the columns that the update
        // adapter and the readers use as the key.
        statement.bindLong(1, user.priority);
        statement.bindLong(2, user.level);
        if (user.title == null) {
            statement.bindNull(3);
        } else {
            statement.bindString(3, user.title);
        }
        if (user.note == null) {
            statement.bindNull(4);
        } else {
            statement.bindString(4, user.note);
        }
        if (user.label == null) {
            statement.bindNull(5);
        } else {
            statement.bindString(5, user.label);
        }
        // archived goes through an Integer so that null stores NULL, true stores 1 and false
        // stores 0. This keeps the three states that the readers decode.
        final Integer _tmp;
        final Boolean _tmpBoolean = user.archived;
        if (_tmpBoolean == null) {
            _tmp = null;
        } else {
            _tmp = _tmpBoolean ? 1 : 0;
        }
        if (_tmp == null) {
            statement.bindNull(6);
        } else {
            statement.bindLong(6, _tmp);
        }
        if (user.ruleText == null) {
            statement.bindNull(7);
        } else {
            statement.bindString(7, user.ruleText);
        }
        if (user.dueText == null) {
            statement.bindNull(8);
        } else {
            statement.bindString(8, user.dueText);
        }
        // dueTime is a primitive long, so it always binds a number into serverModified.
        statement.bindLong(9, user.dueTime);
    }
}
