package com.evteria.todo.network.model;

import app.model2.TodoRange;

public class RepeatCycle {

    public int id_user;
    public long id_row;
    public long id_task;
    public String date_start;
    public String date_end;

    public long modified_app;
    public int deleted; // 删除状态 0：未删除 1：已删除

    /**
     * Same pattern as Repeat: id_task comes from createdTime and modified_app from endTime. The
     * date strings are copied unparsed.
     */
    public RepeatCycle(TodoRange entry) {
        id_user = entry.level;
        id_row = entry.startTime;
        id_task = entry.createdTime;
        date_start = entry.startText;
        date_end = entry.endText;

        modified_app = entry.endTime;
        deleted = entry.archived ? 1 : 0;
    }
}
