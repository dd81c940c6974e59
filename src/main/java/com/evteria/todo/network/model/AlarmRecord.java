package com.evteria.todo.network.model;

import app.model2.TodoSettings;

public class AlarmRecord {

    public int id_user;
    public long id_row;
    public String day_alarm;
    public int minute_alarm;
    public int state;
    public String ids_task;
    public int minute_target;

    public long modified_app;
    public int deleted;

    public AlarmRecord(TodoSettings entry) {
        id_user = entry.priority;
        id_row = entry.startTime;
        state = entry.repeatCount;
        minute_target = entry.level;
        minute_alarm = entry.colorIndex;
        day_alarm = entry.title;
        ids_task = entry.note;

        modified_app = entry.remindTime;
        // deleted is 1 when archived is true, otherwise 0.
        deleted = entry.archived ? 1 : 0;
    }
}
