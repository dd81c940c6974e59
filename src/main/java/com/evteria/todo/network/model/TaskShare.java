package com.evteria.todo.network.model;

import app.model2.TodoProgress;

public class TaskShare {

    public int id_user_create;
    public long id_task_create;
    public int id_user_goal;
    public long id_task_goal;
    public int id_user_owner;
    public long id_task_owner;
    public long id_group;
    public int sort;
    public long modified_enable;
    public long modified_remind;
    public int is_admin;

    public long modified_app;
    public int deleted; // 删除状态 0：未删除 1：已删除

    public TaskShare(TodoProgress entry) {
        id_user_goal = entry.sortOrder;
        id_task_goal = entry.dayCount;
        // The (int) cast narrows startTime; for a long only the low 32 bits are kept, so
        // 4294967297 becomes 1.
        id_user_create = (int) entry.startTime;
        id_task_create = entry.startTimeValue;
        id_user_owner = entry.colorIndex;
        id_task_owner = entry.remindTime;
        id_group = entry.endTime;
        sort = entry.level;
        modified_enable = entry.dueTime;
        modified_remind = entry.doneTime;
        // is_admin comes from archived, while deleted below comes from pinned.
        is_admin = entry.archived ? 1 : 0;

        // The modification time is read from createdTime.
        modified_app = entry.createdTime;
        deleted = entry.pinned ? 1 : 0;
    }
}
