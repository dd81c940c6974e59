package com.evteria.todo.network.model;

import app.model2.TodoHeader;

public class VirtualCallRecord {

    public int id_user;
    public long id_row;
    public String day_income; // 运行日期
    public int minute_income;
    public int state;
    public String ids_task; // 任务编号（拼接）
    public int minute_target;

    public long modified_app;
    public int deleted;

    public VirtualCallRecord(TodoHeader entry) {
        id_user = entry.priority;
        id_row = entry.startTime;
        state = entry.level;
        // The target minute comes from repeatCount and the income minute from colorIndex.
        minute_target = entry.repeatCount;
        minute_income = entry.colorIndex;
        day_income = entry.title;
        ids_task = entry.label;

        modified_app = entry.remindTime;
        deleted = entry.archived ? 1 : 0;
    }
}
