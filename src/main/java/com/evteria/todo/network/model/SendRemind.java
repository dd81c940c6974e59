/*
 * Copies a NoteRecord entry into a remind record linking an owner's task to a goal user's task for
 * one target day, with a state and an income minute value.
 */
package com.evteria.todo.network.model;

import app.model2.NoteRecord;

public class SendRemind {

    /**
     * Rows are keyed by the owner and goal user/task pairs; there is no id_row field.
     */
    public int id_user_owner;
    public long id_task_owner;
    public int id_user_goal;
    public long id_task_goal;
    public String day_target;
    public int income_minute;
    public int state;

    public long modified_app;
    public int deleted; // 删除状态 0：未删除 1：已删除

    public SendRemind(NoteRecord entry) {
        id_user_owner = entry.taskOwnerUserId;
        id_task_owner = entry.taskOwnerTaskId;
        id_user_goal = entry.taskGoalUserId;
        id_task_goal = entry.taskGoalTaskId;
        day_target = entry.targetDay;
        state = entry.state;
        income_minute = entry.incomeMinute;
        modified_app = entry.appModified;
        deleted = entry.deleted ? 1 : 0;
    }
}
