package com.evteria.todo.network.model;

import app.model2.TodoNote;

/*
                                                设置项
*/
public class Option {

    public int id_user;
    public String name;
    public String value;

    public long modified_app;
    public int deleted; // 删除状态 0：未删除 1：已删除

    public Option(TodoNote entry) {
        id_user = entry.level;
        name = entry.title;
        value = entry.body;
        // The modification time is read from the entry's startTime.
        modified_app = entry.startTime;
        deleted = entry.archived ? 1 : 0;
    }
}
