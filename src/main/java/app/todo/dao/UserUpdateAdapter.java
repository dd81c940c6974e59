package app.todo.dao;

import app.model2.TodoSummary;
import androidx.room.RoomDatabase;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.sqlite.db.SupportSQLiteStatement;

public final class UserUpdateAdapter extends EntityDeletionOrUpdateAdapter<TodoSummary> {
    public UserUpdateAdapter(final RoomDatabase database) {
        super(database);
    }

    @Override
    public String createQuery() {
        return "UPDATE OR ABORT `User` SET `userId_self` = ?,`userId_other` = ?,`nickname` = ?,`avatar` = ?,`tagline` = ?,`phoneFriend` = ?,`phoneNumber` = ?,`notes` = ?,`serverModified` = ? WHERE `userId_self` = ? AND `userId_other` = ?";
    }

    @Override
    public void bind(final SupportSQLiteStatement statement,
            final TodoSummary user) {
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
        // Same Integer step as on insert, so a null archived writes NULL into phoneFriend.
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
        statement.bindLong(9, user.dueTime);
        // Positions 10 and 11 bind the WHERE key from the same fields as positions 1 and 2, so the
        // key columns are rewritten to their current values. Changing priority or level makes the
        // update look for a different row rather than move this one, and no matching row means
        // nothing changes.
        statement.bindLong(10, user.priority);
        statement.bindLong(11, user.level);
    }
}
