/*
 * Copies a TaskEvent entry into a task change log row: the task and record it concerns, a tag, a
 * title, the old and new content text, and the submitting user's id and nickname.
 */
package com.evteria.todo.network.model;

import app.model2.TaskEvent;

public class TaskLog {

    public int id_user;
    public long id_row;
    public long id_task;
    public long id_record;
    public int tag;
    public String title;
    public String content_old;
    public String content_new;
    public int id_user_submit;
    public String nickname_submit;

    public long modified_app;
    public int deleted; // 删除状态 0：未删除 1：已删除

    public TaskLog(TaskEvent entry) {
        // Fields map one to one by meaning here, so the entry names match the columns apart from
        // the snake_case spelling.
        id_user = entry.userId;
        id_row = entry.rowId;
        id_task = entry.taskId;
        id_record = entry.recordId;
        tag = entry.tag;
        title = entry.title;
        content_old = entry.contentOld;
        content_new = entry.contentNew;
        id_user_submit = entry.submitUserId;
        nickname_submit = entry.submitNickName;

        modified_app = entry.appModified;
        deleted = entry.deleted ? 1 : 0;
    }
}
