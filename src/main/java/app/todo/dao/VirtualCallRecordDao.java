/*
 * Declares the access methods for RandomLabelColor records: lookup by rowId, counts by parent and
 * by name, the latest rowId and serverModified, batch insert and update, and listings by parent
 * and of dirty rows in pages.
 */
package app.todo.dao;

import app.model2.RandomLabelColor;

import java.util.ArrayList;

/**
 * RandomLabelColor records. countOthersWithName returns a primitive int, unlike the Long
 * getters.
 */
public interface VirtualCallRecordDao {
    RandomLabelColor findByRowId(int i, long j);
    int countByParent(int i, long j);
    int countOthersWithName(int i, long j, String str);
    Long getLatestRowId(int i);
    Long getLatestServerModified(int i);
    void insertAll(RandomLabelColor... items);
    void updateAll(RandomLabelColor... items);
    ArrayList listByParent(int i, long j);
    ArrayList listDirty(int i, int limit, int offset);
}
