/*
 * Holds an envelope of code, msg, time, total and a list of label rows, each carrying a name,
 * color, sort value, parent identifier and row identifier. It is a passive container: setters
 * store what they receive and getters return it unchanged. Unset numbers read 0 and unset
 * references read null. total is stored apart from data and is not recomputed.
 */
package com.evteria.todo.network.domain;

import java.util.List;

public class TaskLabelResult {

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
     * Static nested so it can be built without a TaskLabelResult instance; it must be named
     * TaskLabelResult.DataBean to avoid the same-named classes elsewhere in this package.
     */
    public static class DataBean {

        /**
         * Stored as a plain int with no packing, unpacking or range check in this class.
         */
        private int color;
        private int deleted;
        /**
         * id_parent is a long like id_row, but nothing in this class relates the two or checks
         * that the parent row exists.
         */
        private long id_parent;
        private long id_row;
        private int id_user;
        private long modified_app;
        private long modified_server;
        private String name;
        /**
         * Any int is accepted; ordering between rows is not applied anywhere in this class.
         */
        private int sort;

        public int getColor() {
            return color;
        }

        public int getDeleted() {
            return deleted;
        }

        public long getId_parent() {
            return id_parent;
        }

        public long getId_row() {
            return id_row;
        }

        public int getId_user() {
            return id_user;
        }

        public long getModified_app() {
            return modified_app;
        }

        public long getModified_server() {
            return modified_server;
        }

        public String getName() {
            return name;
        }

        public int getSort() {
            return sort;
        }

        public void setColor(int color) {
            this.color = color;
        }

        public void setDeleted(int deleted) {
            this.deleted = deleted;
        }

        public void setId_parent(long id_parent) {
            this.id_parent = id_parent;
        }

        public void setId_row(long id_row) {
            this.id_row = id_row;
        }

        public void setId_user(int id_user) {
            this.id_user = id_user;
        }

        public void setModified_app(long modified_app) {
            this.modified_app = modified_app;
        }

        public void setModified_server(long modified_server) {
            this.modified_server = modified_server;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setSort(int sort) {
            this.sort = sort;
        }
    }
}
