package com.evteria.todo.network.model;

import app.model2.TodoRecurrence;

public class Friend {

    public int id_user;
    public long id_row;
    public int id_user_other;
    public long id_row_other;
    public String notes;
    public int self;
    public int state;
    public int sort1;
    public int sort2;
    public int sort3;

    public long modified_app;
    public int deleted;

    public Friend(TodoRecurrence entry) {
        id_user = entry.priority;
        id_row = entry.startTime;
        id_user_other = entry.colorIndex;
        id_row_other = entry.endTime;
        state = entry.level;
        // archived is unboxed with booleanValue(), so a null value throws NullPointerException
        // here, leaving notes, the sort keys and deleted unset.
        self = entry.archived.booleanValue() ? 1 : 0;
        notes = entry.label;
        sort1 = entry.repeatCount;
        sort2 = entry.interval;
        sort3 = entry.dayOfWeek;

        modified_app = entry.remindTime;
        // deleted is taken from pinned; archived is already used for self.
        deleted = entry.pinned ? 1 : 0;
    }
}
