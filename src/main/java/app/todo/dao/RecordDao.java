package app.todo.dao;

import java.util.ArrayList;

import app.model2.GoalMetrics;

/** 记录数据访问接口 */
public interface RecordDao {

    /** 按范围查询 */
    ArrayList<GoalMetrics> findRange(int kind, int min, int max);

    /** 最新修改时间 */
    Long findLatestModified(int kind);

    /** 按类型与ID查询 */
    GoalMetrics findById(int kind, long id);

    /** 最大 rowId */
    Long findMaxRowId(int kind);

    /** 插入记录 */
    void insertRecords(GoalMetrics... records);

    /** 更新记录 */
    void updateRecords(GoalMetrics... records);

    /** 按类型和ID查询 */
    GoalMetrics findByKindAndId(int kind, long id);
}
