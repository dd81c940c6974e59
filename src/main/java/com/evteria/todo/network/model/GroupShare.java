package com.evteria.todo.network.model;

import app.model2.TodoTask;

public class GroupShare {

    public int id_user_share_create;
    public int id_user_share_goal;
    public long id_row;
    public long id_parent;
    public int sort;
    public String name;

    public long modified_app;
    public int deleted;

    public GroupShare(TodoTask entry) {
        // The creating user comes from priority and the goal user from colorIndex, as the
        // GroupShare table stores them.
        id_user_share_create = entry.priority;
        id_user_share_goal = entry.colorIndex;
        id_row = entry.startTime;
        id_parent = entry.endTime;
        sort = entry.repeatCount;
        name = entry.title;

        modified_app = entry.remindTime;
        // deleted is 1 when done is true, otherwise 0.
        deleted = entry.done ? 1 : 0;
    }
}
