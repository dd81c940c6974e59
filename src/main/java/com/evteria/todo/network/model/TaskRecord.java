package com.evteria.todo.network.model;

import app.model2.TodoEditDraft;

public class TaskRecord {

    public int id_user;
    public long id_row;
    public long id_task;
    public String day_target;
    public int type_time_cycle;
    public String date_start_cycle;
    public String date_end_cycle;
    public int state;
    public int star;
    public String date_submit;
    public int id_user_submit;
    public String nickname_submit;
    public String content;

    public long modified_app;
    public int deleted; // 删除状态 0：未删除 1：已删除

    public TaskRecord(TodoEditDraft entry) {
        id_user = entry.priority;
        id_row = entry.startTime;
        id_task = entry.endTime;
        // The target day comes from ruleText, the cycle type from level, and the cycle bounds from
        // the start and end date text.
        day_target = entry.ruleText;
        type_time_cycle = entry.level;
        date_start_cycle = entry.startDateText;
        date_end_cycle = entry.endDateText;
        state = entry.colorIndex;
        star = entry.repeatCount;
        date_submit = entry.dueDateText;
        // The submitting user's id is read from sortOrder and the nickname from label.
        id_user_submit = entry.sortOrder;
        nickname_submit = entry.label;
        content = entry.note;

        modified_app = entry.remindTime;
        deleted = entry.archived ? 1 : 0;
    }
}
