/*
 * Holds an envelope of code, msg, time, total and a list of log rows, each pairing old and new
 * content with record, row, task and user identifiers, a submitter nickname, a tag and a title.
 * Nothing is computed: each accessor reads or writes exactly one field. Fields stay at 0 or null
 * until set. total is kept independently of data, so the two can disagree.
 */
package com.evteria.todo.network.domain;

import java.util.List;

public class TaskLogResult {

    private int code;
    private String msg;
    private long time;
    private int total;
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public long getTime() {
        return time;
    }

    public int getTotal() {
        return total;
    }

    /**
     * Returns the list reference held by this object, not a copy, and null when no list was set.
     */
    public List<DataBean> getData() {
        return data;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * Static nested so it can be instantiated without an enclosing TaskLogResult; refer to it as
     * TaskLogResult.DataBean since sibling classes reuse the DataBean name.
     */
    public static class DataBean {

        /**
         * The new and old content are kept as raw Strings. This class does not compare them or
         * compute any difference between them.
         */
        private String content_new;
        private String content_old;
        private int deleted;
        /**
         * id_record, id_row and id_task are long, while id_user and id_user_submit are int and so
         * limited to 2147483647.
         */
        private long id_record;
        private long id_row;
        private long id_task;
        private int id_user;
        private int id_user_submit;
        private long modified_app;
        private long modified_server;
        /**
         * Stored alongside id_user_submit with no check that the two refer to the same submitter.
         */
        private String nickname_submit;
        /**
         * A bare int code; no allowed set of values is defined or enforced here.
         */
        private int tag;
        private String title;

        public String getContent_new() {
            return content_new;
        }

        public String getContent_old() {
            return content_old;
        }

        public int getDeleted() {
            return deleted;
        }

        public long getId_record() {
            return id_record;
        }

        public long getId_row() {
            return id_row;
        }

        public long getId_task() {
            return id_task;
        }

        public int getId_user() {
            return id_user;
        }

        public int getId_user_submit() {
            return id_user_submit;
        }

        public long getModified_app() {
            return modified_app;
        }

        public long getModified_server() {
            return modified_server;
        }

        public String getNickname_submit() {
            return nickname_submit;
        }

        public int getTag() {
            return tag;
        }

        public String getTitle() {
            return title;
        }

        public void setContent_new(String content_new) {
            this.content_new = content_new;
        }

        public void setContent_old(String content_old) {
            this.content_old = content_old;
        }

        public void setDeleted(int deleted) {
            this.deleted = deleted;
        }

        public void setId_record(long id_record) {
            this.id_record = id_record;
        }

        public void setId_row(long id_row) {
            this.id_row = id_row;
        }

        public void setId_task(long id_task) {
            this.id_task = id_task;
        }

        public void setId_user(int id_user) {
            this.id_user = id_user;
        }

        public void setId_user_submit(int id_user_submit) {
            this.id_user_submit = id_user_submit;
        }

        public void setModified_app(long modified_app) {
            this.modified_app = modified_app;
        }

        public void setModified_server(long modified_server) {
            this.modified_server = modified_server;
        }

        public void setNickname_submit(String nickname_submit) {
            this.nickname_submit = nickname_submit;
        }

        public void setTag(int tag) {
            this.tag = tag;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }
}
