/*
 * Holds a response of code, message, time, total and a list of DataBean rows, each row pairing ids
 * for two sides along with state, notes, three sort values and two timestamps. Getters and setters
 * only read and assign, so every field holds what the caller put in or its default of 0 or null.
 */
package com.evteria.todo.network.domain;

import java.util.List;

public class FriendResult {
    private int code;
    private String msg;
    private long time;
    /**
     * Kept apart from data; total 8 with a 2-row list is not corrected.
     */
    private int total;
    /**
     * Null until setData; the caller's list object is stored directly.
     */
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
     * Static nested row type, creatable on its own.
     */
    public static class DataBean {
        private long id_row;
        /**
         * id_row and id_row_other are longs, while id_user and id_user_other are ints capped at
         * 2147483647; nothing here checks that a pair differs or that the two rows point at each
         * other.
         */
        private long id_row_other;
        private int id_user;
        private int id_user_other;
        /**
         * self and state are plain ints; any value, including ones outside the set the caller
         * expects, is stored unchanged.
         */
        private int self;
        private int state;
        private String notes;
        /**
         * sort1, sort2 and sort3 are three independent ints; this class never orders rows by any
         * of them.
         */
        private int sort1;
        private int sort2;
        private int sort3;
        private int deleted;
        /**
         * modified_app and modified_server are two separate longs, each changed only by its own
         * setter.
         */
        private long modified_app;
        private long modified_server;

        public long getId_row() {
            return id_row;
        }

        public long getId_row_other() {
            return id_row_other;
        }

        public int getId_user() {
            return id_user;
        }

        public int getId_user_other() {
            return id_user_other;
        }

        public int getSelf() {
            return self;
        }

        public int getState() {
            return state;
        }

        public String getNotes() {
            return notes;
        }

        public int getSort1() {
            return sort1;
        }

        public int getSort2() {
            return sort2;
        }

        public int getSort3() {
            return sort3;
        }

        public int getDeleted() {
            return deleted;
        }

        public long getModified_app() {
            return modified_app;
        }

        public long getModified_server() {
            return modified_server;
        }

        public void setId_row(long id_row) {
            this.id_row = id_row;
        }

        public void setId_row_other(long id_row_other) {
            this.id_row_other = id_row_other;
        }

        public void setId_user(int id_user) {
            this.id_user = id_user;
        }

        public void setId_user_other(int id_user_other) {
            this.id_user_other = id_user_other;
        }

        public void setSelf(int self) {
            this.self = self;
        }

        public void setState(int state) {
            this.state = state;
        }

        public void setNotes(String notes) {
            this.notes = notes;
        }

        public void setSort1(int sort1) {
            this.sort1 = sort1;
        }

        public void setSort2(int sort2) {
            this.sort2 = sort2;
        }

        public void setSort3(int sort3) {
            this.sort3 = sort3;
        }

        public void setDeleted(int deleted) {
            this.deleted = deleted;
        }

        public void setModified_app(long modified_app) {
            this.modified_app = modified_app;
        }

        public void setModified_server(long modified_server) {
            this.modified_server = modified_server;
        }
    }
}
