package app.todo.dao;

import android.database.Cursor;

import com.evteria.todo.database.MainDatabase;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import app.model2.FeedbackEntity;

import java.util.ArrayList;

/**
 * Reads Feedback rows for one user and writes them through the inserter and updater built in the
 * constructor. Every read closes its cursor in a finally block, so the cursor is released even
 * when a column lookup or row mapping throws.
 */
public final class FeedbackDao implements NoteDao {
    public final FeedbackUpdater updater;
    public final RoomDatabase database;
    public final FeedbackInserter inserter;

    /**
     * Both helpers are built from the same MainDatabase the reads use, so reads and writes go to
     * one database.
     */
    public FeedbackDao(MainDatabase mainDatabase) {
        this.database = mainDatabase;
        this.updater = new FeedbackUpdater(mainDatabase);
        this.inserter = new FeedbackInserter(mainDatabase);
    }

    /**
     * Returns one page of the user's rows with dirty=1, in rowId order. Offset counts rows, not
     * pages. With limit 50 and offset 100 the result is the 101st to 150th dirty row, or fewer
     * when the user has fewer. A page past the end is an empty list, never null.
     */
    @Override
    public final ArrayList findRange(int userId, int limit, int offset) {
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("select * from Feedback where userId=? and dirty=1 order by rowId limit ? offset ?", 3);
        query.bindLong(1, userId);
        query.bindLong(2, limit);
        query.bindLong(3, offset);
        this.database.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(this.database, query, false, null);
        try {
            int userIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "userId");
            int rowIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "rowId");
            int targetIndex = CursorUtil.getColumnIndexOrThrow(cursor, "target");
            int contentIndex = CursorUtil.getColumnIndexOrThrow(cursor, "content");
            int att1Index = CursorUtil.getColumnIndexOrThrow(cursor, "att1");
            int att2Index = CursorUtil.getColumnIndexOrThrow(cursor, "att2");
            int att3Index = CursorUtil.getColumnIndexOrThrow(cursor, "att3");
            int att4Index = CursorUtil.getColumnIndexOrThrow(cursor, "att4");
            int att5Index = CursorUtil.getColumnIndexOrThrow(cursor, "att5");
            int typeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "type");
            int isReplyIndex = CursorUtil.getColumnIndexOrThrow(cursor, "isReply");
            int appModifiedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "appModified");
            int serverModifiedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "serverModified");
            int deletedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "deleted");
            int dirtyIndex = CursorUtil.getColumnIndexOrThrow(cursor, "dirty");
            // Sized from the row count so the loop below adds without regrowing.
            ArrayList arrayList = new ArrayList(cursor.getCount());
            while (cursor.moveToNext()) {
                FeedbackEntity feedbackEntity = new FeedbackEntity();
                feedbackEntity.userId = cursor.getInt(userIdIndex);
                feedbackEntity.rowId = cursor.getLong(rowIdIndex);
                feedbackEntity.target = cursor.getLong(targetIndex);
                // Text columns keep NULL as null; they are not turned into empty strings.
                feedbackEntity.content = cursor.isNull(contentIndex) ? null : cursor.getString(contentIndex);
                feedbackEntity.att1 = cursor.isNull(att1Index) ? null : cursor.getString(att1Index);
                feedbackEntity.att2 = cursor.isNull(att2Index) ? null : cursor.getString(att2Index);
                feedbackEntity.att3 = cursor.isNull(att3Index) ? null : cursor.getString(att3Index);
                feedbackEntity.att4 = cursor.isNull(att4Index) ? null : cursor.getString(att4Index);
                feedbackEntity.att5 = cursor.isNull(att5Index) ? null : cursor.getString(att5Index);
                feedbackEntity.type = cursor.getInt(typeIndex);
                // isReply is nullable: a NULL column stays null
                Integer isReplyValue = null;
                if (!cursor.isNull(isReplyIndex)) {
                    isReplyValue = Integer.valueOf(cursor.getInt(isReplyIndex));
                }
                // 0 gives false and any other stored integer gives true, so isReply has three
                // states: null, false and true.
                Boolean isReply = null;
                if (isReplyValue != null) {
                    isReply = Boolean.valueOf(isReplyValue.intValue() != 0);
                }
                feedbackEntity.isReply = isReply;
                feedbackEntity.appModified = cursor.getLong(appModifiedIndex);
                feedbackEntity.serverModified = cursor.getLong(serverModifiedIndex);
                // Any nonzero value counts as true for deleted and dirty, not only 1.
                feedbackEntity.deleted = cursor.getInt(deletedIndex) != 0;
                // The query keeps only dirty=1, so dirty is always true in this result.
                feedbackEntity.dirty = cursor.getInt(dirtyIndex) != 0;
                arrayList.add(feedbackEntity);
            }
            return arrayList;
        } finally {
            cursor.close();
            query.release();
        }
    }

    /**
     * Largest serverModified among the user's rows, deleted rows included, or null when the user
     * has none.
     */
    @Override
    public final Long findLatestModified(int userId) {
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("select max(serverModified) from Feedback where userId=?", 1);
        query.bindLong(1, userId);
        this.database.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(this.database, query, false, null);
        try {
            // max() always yields one row, even with no matching rows. Its value is then NULL, and
            // this isNull check is what turns "no rows" into a null return instead of 0.
            return (cursor.moveToFirst() && !cursor.isNull(0)) ? Long.valueOf(cursor.getLong(0)) : null;
        } finally {
            cursor.close();
            query.release();
        }
    }

    /**
     * Looks up a row by both userId and rowId. Returns null when nothing matches. If several rows
     * match, only the first is read.
     */
    @Override
    public final FeedbackEntity findById(int userId, long rowId) {
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("select * from Feedback where userId =? and rowId=?", 2);
        query.bindLong(1, userId);
        query.bindLong(2, rowId);
        this.database.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(this.database, query, false, null);
        try {
            int userIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "userId");
            int rowIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "rowId");
            int targetIndex = CursorUtil.getColumnIndexOrThrow(cursor, "target");
            int contentIndex = CursorUtil.getColumnIndexOrThrow(cursor, "content");
            int att1Index = CursorUtil.getColumnIndexOrThrow(cursor, "att1");
            int att2Index = CursorUtil.getColumnIndexOrThrow(cursor, "att2");
            int att3Index = CursorUtil.getColumnIndexOrThrow(cursor, "att3");
            int att4Index = CursorUtil.getColumnIndexOrThrow(cursor, "att4");
            int att5Index = CursorUtil.getColumnIndexOrThrow(cursor, "att5");
            int typeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "type");
            int isReplyIndex = CursorUtil.getColumnIndexOrThrow(cursor, "isReply");
            int appModifiedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "appModified");
            int serverModifiedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "serverModified");
            int deletedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "deleted");
            int dirtyIndex = CursorUtil.getColumnIndexOrThrow(cursor, "dirty");
            FeedbackEntity feedbackEntity = null;
            if (cursor.moveToFirst()) {
                feedbackEntity = new FeedbackEntity();
                feedbackEntity.userId = cursor.getInt(userIdIndex);
                feedbackEntity.rowId = cursor.getLong(rowIdIndex);
                feedbackEntity.target = cursor.getLong(targetIndex);
                feedbackEntity.content = cursor.isNull(contentIndex) ? null : cursor.getString(contentIndex);
                feedbackEntity.att1 = cursor.isNull(att1Index) ? null : cursor.getString(att1Index);
                feedbackEntity.att2 = cursor.isNull(att2Index) ? null : cursor.getString(att2Index);
                feedbackEntity.att3 = cursor.isNull(att3Index) ? null : cursor.getString(att3Index);
                feedbackEntity.att4 = cursor.isNull(att4Index) ? null : cursor.getString(att4Index);
                feedbackEntity.att5 = cursor.isNull(att5Index) ? null : cursor.getString(att5Index);
                feedbackEntity.type = cursor.getInt(typeIndex);
                Integer isReplyValue = null;
                if (!cursor.isNull(isReplyIndex)) {
                    isReplyValue = Integer.valueOf(cursor.getInt(isReplyIndex));
                }
                Boolean isReply = null;
                if (isReplyValue != null) {
                    isReply = Boolean.valueOf(isReplyValue.intValue() != 0);
                }
                feedbackEntity.isReply = isReply;
                feedbackEntity.appModified = cursor.getLong(appModifiedIndex);
                feedbackEntity.serverModified = cursor.getLong(serverModifiedIndex);
                feedbackEntity.deleted = cursor.getInt(deletedIndex) != 0;
                feedbackEntity.dirty = cursor.getInt(dirtyIndex) != 0;
            }
            return feedbackEntity;
        } finally {
            cursor.close();
            query.release();
        }
    }

    /**
     * Returns the highest rowId the user has, not a serverModified value. Deleted rows count.
     * Returns null when the user has no rows.
     */
    @Override
    public final Long findMaxRowId(int userId) {
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("select rowId from Feedback where userId =? order by rowId desc limit 1", 1);
        query.bindLong(1, userId);
        this.database.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(this.database, query, false, null);
        try {
            return (cursor.moveToFirst() && !cursor.isNull(0)) ? Long.valueOf(cursor.getLong(0)) : null;
        } finally {
            cursor.close();
            query.release();
        }
    }

    /**
     * All of the user's rows with deleted=0. The query has no ORDER BY, so callers cannot rely on
     * row order. Returns an empty list when there are none.
     */
    @Override
    public final ArrayList findByKind(int userId) {
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("select * from Feedback where userId=? and deleted=0", 1);
        query.bindLong(1, userId);
        this.database.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(this.database, query, false, null);
        try {
            int userIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "userId");
            int rowIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "rowId");
            int targetIndex = CursorUtil.getColumnIndexOrThrow(cursor, "target");
            int contentIndex = CursorUtil.getColumnIndexOrThrow(cursor, "content");
            int att1Index = CursorUtil.getColumnIndexOrThrow(cursor, "att1");
            int att2Index = CursorUtil.getColumnIndexOrThrow(cursor, "att2");
            int att3Index = CursorUtil.getColumnIndexOrThrow(cursor, "att3");
            int att4Index = CursorUtil.getColumnIndexOrThrow(cursor, "att4");
            int att5Index = CursorUtil.getColumnIndexOrThrow(cursor, "att5");
            int typeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "type");
            int isReplyIndex = CursorUtil.getColumnIndexOrThrow(cursor, "isReply");
            int appModifiedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "appModified");
            int serverModifiedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "serverModified");
            int deletedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "deleted");
            int dirtyIndex = CursorUtil.getColumnIndexOrThrow(cursor, "dirty");
            ArrayList arrayList = new ArrayList(cursor.getCount());
            while (cursor.moveToNext()) {
                FeedbackEntity feedbackEntity = new FeedbackEntity();
                feedbackEntity.userId = cursor.getInt(userIdIndex);
                feedbackEntity.rowId = cursor.getLong(rowIdIndex);
                feedbackEntity.target = cursor.getLong(targetIndex);
                feedbackEntity.content = cursor.isNull(contentIndex) ? null : cursor.getString(contentIndex);
                feedbackEntity.att1 = cursor.isNull(att1Index) ? null : cursor.getString(att1Index);
                feedbackEntity.att2 = cursor.isNull(att2Index) ? null : cursor.getString(att2Index);
                feedbackEntity.att3 = cursor.isNull(att3Index) ? null : cursor.getString(att3Index);
                feedbackEntity.att4 = cursor.isNull(att4Index) ? null : cursor.getString(att4Index);
                feedbackEntity.att5 = cursor.isNull(att5Index) ? null : cursor.getString(att5Index);
                feedbackEntity.type = cursor.getInt(typeIndex);
                Integer isReplyValue = null;
                if (!cursor.isNull(isReplyIndex)) {
                    isReplyValue = Integer.valueOf(cursor.getInt(isReplyIndex));
                }
                Boolean isReply = null;
                if (isReplyValue != null) {
                    isReply = Boolean.valueOf(isReplyValue.intValue() != 0);
                }
                feedbackEntity.isReply = isReply;
                feedbackEntity.appModified = cursor.getLong(appModifiedIndex);
                feedbackEntity.serverModified = cursor.getLong(serverModifiedIndex);
                boolean dirty = false;
                feedbackEntity.deleted = cursor.getInt(deletedIndex) != 0;
                if (cursor.getInt(dirtyIndex) != 0) {
                    dirty = true;
                }
                feedbackEntity.dirty = dirty;
                arrayList.add(feedbackEntity);
            }
            return arrayList;
        } finally {
            cursor.close();
            query.release();
        }
    }

    /**
     * database.setTransactionSuccessful() is reached only when inserter.f returns normally. database.endTransaction() runs in finally
     * whether or not f throws, so it must stay outside the try body.
     */
    @Override
    public final void insertNotes(FeedbackEntity... entities) {
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            this.inserter.insert(entities);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    /**
     * For each target, picks the user's earliest non-deleted row with isReply=0, then returns
     * those rows ordered by rowId. If target 7 has rows 3 and 5 with isReply=0 and row 6 with
     * isReply=1, only row 3 is returned for target 7.
     */
    @Override
    public final ArrayList findDeletedByKind(int userId) {
        // In SQL a NULL isReply never equals 0. A target whose only live rows have NULL or nonzero
        // isReply yields no row at all.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("select * from Feedback where rowId in (select min(rowId) from Feedback where userId =? and isReply=0 and deleted=0 group by target) order by rowId", 1);
        query.bindLong(1, userId);
        this.database.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(this.database, query, false, null);
        try {
            int userIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "userId");
            int rowIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "rowId");
            int targetIndex = CursorUtil.getColumnIndexOrThrow(cursor, "target");
            int contentIndex = CursorUtil.getColumnIndexOrThrow(cursor, "content");
            int att1Index = CursorUtil.getColumnIndexOrThrow(cursor, "att1");
            int att2Index = CursorUtil.getColumnIndexOrThrow(cursor, "att2");
            int att3Index = CursorUtil.getColumnIndexOrThrow(cursor, "att3");
            int att4Index = CursorUtil.getColumnIndexOrThrow(cursor, "att4");
            int att5Index = CursorUtil.getColumnIndexOrThrow(cursor, "att5");
            int typeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "type");
            int isReplyIndex = CursorUtil.getColumnIndexOrThrow(cursor, "isReply");
            int appModifiedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "appModified");
            int serverModifiedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "serverModified");
            int deletedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "deleted");
            int dirtyIndex = CursorUtil.getColumnIndexOrThrow(cursor, "dirty");
            ArrayList arrayList = new ArrayList(cursor.getCount());
            while (cursor.moveToNext()) {
                FeedbackEntity feedbackEntity = new FeedbackEntity();
                feedbackEntity.userId = cursor.getInt(userIdIndex);
                feedbackEntity.rowId = cursor.getLong(rowIdIndex);
                feedbackEntity.target = cursor.getLong(targetIndex);
                feedbackEntity.content = cursor.isNull(contentIndex) ? null : cursor.getString(contentIndex);
                feedbackEntity.att1 = cursor.isNull(att1Index) ? null : cursor.getString(att1Index);
                feedbackEntity.att2 = cursor.isNull(att2Index) ? null : cursor.getString(att2Index);
                feedbackEntity.att3 = cursor.isNull(att3Index) ? null : cursor.getString(att3Index);
                feedbackEntity.att4 = cursor.isNull(att4Index) ? null : cursor.getString(att4Index);
                feedbackEntity.att5 = cursor.isNull(att5Index) ? null : cursor.getString(att5Index);
                feedbackEntity.type = cursor.getInt(typeIndex);
                Integer isReplyValue = null;
                if (!cursor.isNull(isReplyIndex)) {
                    isReplyValue = Integer.valueOf(cursor.getInt(isReplyIndex));
                }
                Boolean isReply = null;
                if (isReplyValue != null) {
                    isReply = Boolean.valueOf(isReplyValue.intValue() != 0);
                }
                feedbackEntity.isReply = isReply;
                feedbackEntity.appModified = cursor.getLong(appModifiedIndex);
                feedbackEntity.serverModified = cursor.getLong(serverModifiedIndex);
                feedbackEntity.deleted = cursor.getInt(deletedIndex) != 0;
                feedbackEntity.dirty = cursor.getInt(dirtyIndex) != 0;
                arrayList.add(feedbackEntity);
            }
            return arrayList;
        } finally {
            cursor.close();
            query.release();
        }
    }

    /**
     * Same wrapping as insertNotes, with updater.handleMultiple doing the write. database.endTransaction() still runs in
     * finally when g throws.
     */
    @Override
    public final void updateNotes(FeedbackEntity... entities) {
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            this.updater.handleMultiple(entities);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    /**
     * Non-deleted rows for one user and one target, lowest rowId first. Returns an empty list when
     * the target has none.
     */
    @Override
    public final ArrayList findByKindAndId(int userId, long target) {
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("select * from Feedback where userId =? and target=? and deleted=0 order by rowId", 2);
        query.bindLong(1, userId);
        query.bindLong(2, target);
        this.database.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(this.database, query, false, null);
        try {
            int userIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "userId");
            int rowIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "rowId");
            int targetIndex = CursorUtil.getColumnIndexOrThrow(cursor, "target");
            int contentIndex = CursorUtil.getColumnIndexOrThrow(cursor, "content");
            int att1Index = CursorUtil.getColumnIndexOrThrow(cursor, "att1");
            int att2Index = CursorUtil.getColumnIndexOrThrow(cursor, "att2");
            int att3Index = CursorUtil.getColumnIndexOrThrow(cursor, "att3");
            int att4Index = CursorUtil.getColumnIndexOrThrow(cursor, "att4");
            int att5Index = CursorUtil.getColumnIndexOrThrow(cursor, "att5");
            int typeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "type");
            int isReplyIndex = CursorUtil.getColumnIndexOrThrow(cursor, "isReply");
            int appModifiedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "appModified");
            int serverModifiedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "serverModified");
            int deletedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "deleted");
            int dirtyIndex = CursorUtil.getColumnIndexOrThrow(cursor, "dirty");
            ArrayList arrayList = new ArrayList(cursor.getCount());
            while (cursor.moveToNext()) {
                FeedbackEntity feedbackEntity = new FeedbackEntity();
                feedbackEntity.userId = cursor.getInt(userIdIndex);
                feedbackEntity.rowId = cursor.getLong(rowIdIndex);
                feedbackEntity.target = cursor.getLong(targetIndex);
                feedbackEntity.content = cursor.isNull(contentIndex) ? null : cursor.getString(contentIndex);
                feedbackEntity.att1 = cursor.isNull(att1Index) ? null : cursor.getString(att1Index);
                feedbackEntity.att2 = cursor.isNull(att2Index) ? null : cursor.getString(att2Index);
                feedbackEntity.att3 = cursor.isNull(att3Index) ? null : cursor.getString(att3Index);
                feedbackEntity.att4 = cursor.isNull(att4Index) ? null : cursor.getString(att4Index);
                feedbackEntity.att5 = cursor.isNull(att5Index) ? null : cursor.getString(att5Index);
                feedbackEntity.type = cursor.getInt(typeIndex);
                Integer isReplyValue = null;
                if (!cursor.isNull(isReplyIndex)) {
                    isReplyValue = Integer.valueOf(cursor.getInt(isReplyIndex));
                }
                Boolean isReply = null;
                if (isReplyValue != null) {
                    isReply = Boolean.valueOf(isReplyValue.intValue() != 0);
                }
                feedbackEntity.isReply = isReply;
                feedbackEntity.appModified = cursor.getLong(appModifiedIndex);
                feedbackEntity.serverModified = cursor.getLong(serverModifiedIndex);
                feedbackEntity.deleted = cursor.getInt(deletedIndex) != 0;
                feedbackEntity.dirty = cursor.getInt(dirtyIndex) != 0;
                arrayList.add(feedbackEntity);
            }
            return arrayList;
        } finally {
            cursor.close();
            query.release();
        }
    }
}
