package app.todo.dao;

import android.database.Cursor;

import com.evteria.todo.database.MainDatabase;

import e2.k_2;
import e2.m_2;
import g2.a_2;
import g2.b_2;
import app.model2.FeedbackEntity;

import java.util.ArrayList;

/**
 * Reads Feedback rows for one user and writes them through the inserter and deleter built in the
 * constructor. Every read closes its cursor in a finally block, so the cursor is released even
 * when a column lookup or row mapping throws.
 */
public final class FeedbackDao implements NoteDao {
    public final FeedbackDeleter deleter;
    public final k_2 database;
    public final FeedbackInserter inserter;

    /**
     * Both helpers are built from the same MainDatabase the reads use, so reads and writes go to
     * one database.
     */
    public FeedbackDao(MainDatabase mainDatabase) {
        this.database = mainDatabase;
        this.deleter = new FeedbackDeleter(mainDatabase);
        this.inserter = new FeedbackInserter(mainDatabase);
    }

    /**
     * Returns one page of the user's rows with dirty=1, in rowId order. Offset counts rows, not
     * pages. With limit 50 and offset 100 the result is the 101st to 150th dirty row, or fewer
     * when the user has fewer. A page past the end is an empty list, never null.
     */
    @Override
    public final ArrayList findRange(int userId, int limit, int offset) {
        m_2 query = m_2.b(3, "select * from Feedback where userId=? and dirty=1 order by rowId limit ? offset ?");
        query.z(1, userId);
        query.z(2, limit);
        query.z(3, offset);
        this.database.b();
        Cursor cursor = b_2.b(this.database, query);
        try {
            int userIdIndex = a_2.a(cursor, "userId");
            int rowIdIndex = a_2.a(cursor, "rowId");
            int targetIndex = a_2.a(cursor, "target");
            int contentIndex = a_2.a(cursor, "content");
            int att1Index = a_2.a(cursor, "att1");
            int att2Index = a_2.a(cursor, "att2");
            int att3Index = a_2.a(cursor, "att3");
            int att4Index = a_2.a(cursor, "att4");
            int att5Index = a_2.a(cursor, "att5");
            int typeIndex = a_2.a(cursor, "type");
            int isReplyIndex = a_2.a(cursor, "isReply");
            int appModifiedIndex = a_2.a(cursor, "appModified");
            int serverModifiedIndex = a_2.a(cursor, "serverModified");
            int deletedIndex = a_2.a(cursor, "deleted");
            int dirtyIndex = a_2.a(cursor, "dirty");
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
            query.s();
        }
    }

    /**
     * Largest serverModified among the user's rows, deleted rows included, or null when the user
     * has none.
     */
    @Override
    public final Long findLatestModified(int userId) {
        m_2 query = m_2.b(1, "select max(serverModified) from Feedback where userId=?");
        query.z(1, userId);
        this.database.b();
        Cursor cursor = b_2.b(this.database, query);
        try {
            // max() always yields one row, even with no matching rows. Its value is then NULL, and
            // this isNull check is what turns "no rows" into a null return instead of 0.
            return (cursor.moveToFirst() && !cursor.isNull(0)) ? Long.valueOf(cursor.getLong(0)) : null;
        } finally {
            cursor.close();
            query.s();
        }
    }

    /**
     * Looks up a row by both userId and rowId. Returns null when nothing matches. If several rows
     * match, only the first is read.
     */
    @Override
    public final FeedbackEntity findById(int userId, long rowId) {
        m_2 query = m_2.b(2, "select * from Feedback where userId =? and rowId=?");
        query.z(1, userId);
        query.z(2, rowId);
        this.database.b();
        Cursor cursor = b_2.b(this.database, query);
        try {
            int userIdIndex = a_2.a(cursor, "userId");
            int rowIdIndex = a_2.a(cursor, "rowId");
            int targetIndex = a_2.a(cursor, "target");
            int contentIndex = a_2.a(cursor, "content");
            int att1Index = a_2.a(cursor, "att1");
            int att2Index = a_2.a(cursor, "att2");
            int att3Index = a_2.a(cursor, "att3");
            int att4Index = a_2.a(cursor, "att4");
            int att5Index = a_2.a(cursor, "att5");
            int typeIndex = a_2.a(cursor, "type");
            int isReplyIndex = a_2.a(cursor, "isReply");
            int appModifiedIndex = a_2.a(cursor, "appModified");
            int serverModifiedIndex = a_2.a(cursor, "serverModified");
            int deletedIndex = a_2.a(cursor, "deleted");
            int dirtyIndex = a_2.a(cursor, "dirty");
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
            query.s();
        }
    }

    /**
     * Returns the highest rowId the user has, not a serverModified value. Deleted rows count.
     * Returns null when the user has no rows.
     */
    @Override
    public final Long findMaxModified(int userId) {
        m_2 query = m_2.b(1, "select rowId from Feedback where userId =? order by rowId desc limit 1");
        query.z(1, userId);
        this.database.b();
        Cursor cursor = b_2.b(this.database, query);
        try {
            return (cursor.moveToFirst() && !cursor.isNull(0)) ? Long.valueOf(cursor.getLong(0)) : null;
        } finally {
            cursor.close();
            query.s();
        }
    }

    /**
     * All of the user's rows with deleted=0. The query has no ORDER BY, so callers cannot rely on
     * row order. Returns an empty list when there are none.
     */
    @Override
    public final ArrayList findByKind(int userId) {
        m_2 query = m_2.b(1, "select * from Feedback where userId=? and deleted=0");
        query.z(1, userId);
        this.database.b();
        Cursor cursor = b_2.b(this.database, query);
        try {
            int userIdIndex = a_2.a(cursor, "userId");
            int rowIdIndex = a_2.a(cursor, "rowId");
            int targetIndex = a_2.a(cursor, "target");
            int contentIndex = a_2.a(cursor, "content");
            int att1Index = a_2.a(cursor, "att1");
            int att2Index = a_2.a(cursor, "att2");
            int att3Index = a_2.a(cursor, "att3");
            int att4Index = a_2.a(cursor, "att4");
            int att5Index = a_2.a(cursor, "att5");
            int typeIndex = a_2.a(cursor, "type");
            int isReplyIndex = a_2.a(cursor, "isReply");
            int appModifiedIndex = a_2.a(cursor, "appModified");
            int serverModifiedIndex = a_2.a(cursor, "serverModified");
            int deletedIndex = a_2.a(cursor, "deleted");
            int dirtyIndex = a_2.a(cursor, "dirty");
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
            query.s();
        }
    }

    /**
     * database.n() is reached only when inserter.f returns normally. database.j() runs in finally
     * whether or not f throws, so it must stay outside the try body.
     */
    @Override
    public final void insertNotes(FeedbackEntity... entities) {
        this.database.b();
        this.database.c();
        try {
            this.inserter.f(entities);
            this.database.n();
        } finally {
            this.database.j();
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
        m_2 query = m_2.b(1, "select * from Feedback where rowId in (select min(rowId) from Feedback where userId =? and isReply=0 and deleted=0 group by target) order by rowId");
        query.z(1, userId);
        this.database.b();
        Cursor cursor = b_2.b(this.database, query);
        try {
            int userIdIndex = a_2.a(cursor, "userId");
            int rowIdIndex = a_2.a(cursor, "rowId");
            int targetIndex = a_2.a(cursor, "target");
            int contentIndex = a_2.a(cursor, "content");
            int att1Index = a_2.a(cursor, "att1");
            int att2Index = a_2.a(cursor, "att2");
            int att3Index = a_2.a(cursor, "att3");
            int att4Index = a_2.a(cursor, "att4");
            int att5Index = a_2.a(cursor, "att5");
            int typeIndex = a_2.a(cursor, "type");
            int isReplyIndex = a_2.a(cursor, "isReply");
            int appModifiedIndex = a_2.a(cursor, "appModified");
            int serverModifiedIndex = a_2.a(cursor, "serverModified");
            int deletedIndex = a_2.a(cursor, "deleted");
            int dirtyIndex = a_2.a(cursor, "dirty");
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
            query.s();
        }
    }

    /**
     * Same wrapping as insertNotes, with deleter.g doing the write. database.j() still runs in
     * finally when g throws.
     */
    @Override
    public final void updateNotes(FeedbackEntity... entities) {
        this.database.b();
        this.database.c();
        try {
            this.deleter.g(entities);
            this.database.n();
        } finally {
            this.database.j();
        }
    }

    /**
     * Non-deleted rows for one user and one target, lowest rowId first. Returns an empty list when
     * the target has none.
     */
    @Override
    public final ArrayList findByKindAndId(int userId, long target) {
        m_2 query = m_2.b(2, "select * from Feedback where userId =? and target=? and deleted=0 order by rowId");
        query.z(1, userId);
        query.z(2, target);
        this.database.b();
        Cursor cursor = b_2.b(this.database, query);
        try {
            int userIdIndex = a_2.a(cursor, "userId");
            int rowIdIndex = a_2.a(cursor, "rowId");
            int targetIndex = a_2.a(cursor, "target");
            int contentIndex = a_2.a(cursor, "content");
            int att1Index = a_2.a(cursor, "att1");
            int att2Index = a_2.a(cursor, "att2");
            int att3Index = a_2.a(cursor, "att3");
            int att4Index = a_2.a(cursor, "att4");
            int att5Index = a_2.a(cursor, "att5");
            int typeIndex = a_2.a(cursor, "type");
            int isReplyIndex = a_2.a(cursor, "isReply");
            int appModifiedIndex = a_2.a(cursor, "appModified");
            int serverModifiedIndex = a_2.a(cursor, "serverModified");
            int deletedIndex = a_2.a(cursor, "deleted");
            int dirtyIndex = a_2.a(cursor, "dirty");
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
            query.s();
        }
    }
}
