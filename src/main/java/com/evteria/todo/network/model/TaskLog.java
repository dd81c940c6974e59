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

    /**
     * This is a straight copy of TaskEvent. Only deleted changes form: it becomes 1 when
     * entry.deleted is true and 0 otherwise.
     */
    public TaskLog(TaskEvent entry) {
        id_user = entry.idUser;
        id_row = entry.idRow;
        id_task = entry.idTask;
        id_record = entry.idRecord;
        tag = entry.tag;
        title = entry.title;
        content_old = entry.contentOld;
        content_new = entry.contentNew;
        id_user_submit = entry.idUserSubmit;
        nickname_submit = entry.nicknameSubmit;

        modified_app = entry.modifiedApp;
        deleted = entry.deleted ? 1 : 0;
    }
}
