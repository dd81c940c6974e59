package com.evteria.todo.network.model;

import app.model2.TodoTemplate;

public class GroupTask {

    public int id_user;
    public long id_row;
    public long id_parent;
    public int sort;
    public String name;

    public long modified_app;
    public int deleted;

    /**
     * Same layout as GroupShare but without the share user ids. deleted is 1 when done is true.
     */
    public GroupTask(TodoTemplate entry) {
        id_user = entry.priority;
        id_row = entry.startTime;
        id_parent = entry.endTime;
        sort = entry.repeatCount;
        name = entry.title;

        modified_app = entry.remindTime;
        deleted = entry.done ? 1 : 0;
    }
}
