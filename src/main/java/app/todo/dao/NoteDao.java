package app.todo.dao;

import java.util.ArrayList;

import app.model2.FeedbackEntity;

/** Note 类型记录的数据访问接口 */
public interface NoteDao {

    /** 按范围查询 */
    ArrayList<FeedbackEntity> findRange(int kind, int min, int max);

    /** 最后修改时间 */
    Long findLatestModified(int kind);

    /** 按类型与ID查询 */
    FeedbackEntity findById(int kind, long id);

    /** 最大 rowId */
    Long findMaxRowId(int kind);

    /** 按类型查询列表 */
    ArrayList<FeedbackEntity> findByKind(int kind);

    /** 插入笔记 */
    void insertNotes(FeedbackEntity... records);

    /** 按类型查询已标记删除的笔记 */
    ArrayList<FeedbackEntity> findDeletedByKind(int kind);

    /** 更新笔记 */
    void updateNotes(FeedbackEntity... records);

    /** 按类型和ID查询 */
    ArrayList<FeedbackEntity> findByKindAndId(int kind, long id);
}
