/*
 * Copies a RandomLabelColor entry into a task label row: owner from pageIndex, row id from
 * lastSyncTime, parent from createTime, sort from pageSize, name from keyword, plus the color,
 * with isLoading giving deleted.
 */
package com.evteria.todo.network.model;

import app.model2.RandomLabelColor;

public class TaskLabel {

    public int id_user;
    public long id_row;
    public long id_parent;
    public int sort;
    public String name;
    public int color;

    public long modified_app;
    public int deleted; // 删除状态 0：未删除 1：已删除

    public TaskLabel(RandomLabelColor entry) {
        id_user = entry.pageIndex;
        id_row = entry.lastSyncTime;
        id_parent = entry.createTime;
        sort = entry.pageSize;
        name = entry.keyword;
        color = entry.labelColor;

        modified_app = entry.beginTime;
        deleted = entry.isLoading ? 1 : 0;
    }
}
