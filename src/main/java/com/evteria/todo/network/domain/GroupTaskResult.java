/*
 * Holds a response of code, message, time, total and a list of DataBean rows, each row with an id,
 * a parent id, a user id, a name, a sort value, a deleted value and two timestamps. Getters and
 * setters assign and return without checks.
 */
package com.evteria.todo.network.domain;

import java.util.List;

public class GroupTaskResult {
    private int code;
    private String msg;
    private long time;
    /**
     * total and data are independent; total 4 beside an empty list is kept as is.
     */
    private int total;
    /**
     * Null until setData is called; no copy is made.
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
     * Static nested row type. id_row and id_parent are longs and id_user an int, so the user id
     * cannot exceed 2147483647. sort is only stored and is never used to order rows here.
     */
    public static class DataBean {
        private long id_row;
        private long id_parent;
        private int id_user;
        private String name;
        private int sort;
        private int deleted;
        /**
         * modified_app and modified_server are separate longs, each set only through its own
         * setter.
         */
        private long modified_app;
        private long modified_server;

        public long getId_row() {
            return id_row;
        }

        public long getId_parent() {
            return id_parent;
        }

        public int getId_user() {
            return id_user;
        }

        public String getName() {
            return name;
        }

        public int getSort() {
            return sort;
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

        public void setId_parent(long id_parent) {
            this.id_parent = id_parent;
        }

        public void setId_user(int id_user) {
            this.id_user = id_user;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setSort(int sort) {
            this.sort = sort;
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
