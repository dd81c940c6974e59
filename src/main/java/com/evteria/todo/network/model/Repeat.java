package com.evteria.todo.network.model;

import app.model2.TodoItem;

public class Repeat {

    public int id_user;
    public long id_row;
    public long id_task;
    public int tag;
    public int state;
    public String day_target;
    public int type_time_cycle;
    public String date_start_cycle;
    public String date_end_cycle;
    public int sort_calendar;

    public long modified_app;
    public int deleted; // 删除状态 0：未删除 1：已删除

    public Repeat(TodoItem entry) {
        id_user = entry.level;
        id_row = entry.startTime;
        // The task id comes from createdTime and, further down, the modification time comes from
        // endTime, so these two entry fields are easy to mix up when editing.
        id_task = entry.createdTime;
        tag = entry.priority;
        state = entry.colorIndex;
        day_target = entry.title;
        type_time_cycle = entry.repeatCount;
        date_start_cycle = entry.startText;
        date_end_cycle = entry.endText;
        sort_calendar = entry.dueTime;

        modified_app = entry.endTime;
        deleted = entry.archived ? 1 : 0;
    }
}
