package app.todo.dao;

import app.model2.VlogRecord2;

import java.util.ArrayList;

/**
 * Data access for VlogRecord2 records. Every method is scoped by userId, and getByRowId and
 * delete address one row by userId plus rowId.
 */
public interface ItemDao {
    ArrayList getAll(int userId);

    ArrayList getByMonth(int userId, String name);

    ArrayList getByTitle(int userId, String title);

    int getMaxShowId(int userId);

    int countDirty(int userId);

    VlogRecord2 getByRowId(int userId, long rowId);

    ArrayList getPage(int userId, int pageSize, int offset, long lastSyncTime);

    Long getMaxServerModified(int userId);

    Long getMaxRowId(int userId);

    void delete(int userId, long rowId);

    void update(VlogRecord2... records);

    void insert(VlogRecord2... records);
}
