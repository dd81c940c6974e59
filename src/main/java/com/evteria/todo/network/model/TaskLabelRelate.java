package com.evteria.todo.network.model;

import app.model2.TimeStats;

/**
 * Copies a TimeStats entry into a link between a label and a target row; type_target says what
 * kind of row id_row_target points at, and isActive gives deleted as 1 or 0.
 */
public class TaskLabelRelate {

    public int id_user;
    public long id_row;
    public int type_target;
    public long id_row_target;
    public long id_label;

    public long modified_app;
    public int deleted; // 删除状态 0：未删除 1：已删除

    public TaskLabelRelate(TimeStats entry) {
        id_user = entry.typeCode;
        id_row = entry.startMillis;
        type_target = entry.count;
        id_row_target = entry.durationMillis;
        id_label = entry.remainMillis;

        modified_app = entry.elapsedMillis;
        deleted = entry.isActive ? 1 : 0;
    }
}
