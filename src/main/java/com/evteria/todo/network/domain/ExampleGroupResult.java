/*
 * Holds a response of code, message, time, total and a list of DataBean rows, where each row
 * carries an id, a parent id, a name, a sort value, a deleted value and a server timestamp.
 * Getters and setters move values unchanged, and unset fields read as 0 or null.
 */
package com.evteria.todo.network.domain;

import java.util.List;

public class ExampleGroupResult {
    private int code;
    private String msg;
    private long time;
    private int total;
    /**
     * Null until setData is called; the list reference is shared with the caller, not copied.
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
     * id_parent has the same long type as id_row, but nothing here checks that it names an
     * existing row or that a row is not its own parent. sort is only stored; this class never
     * orders rows by it.
     */
    public static class DataBean {
        private long id_row;
        private long id_parent;
        private String name;
        private int sort;
        private int deleted;
        private long modified_server;

        public long getId_row() {
            return id_row;
        }

        public long getId_parent() {
            return id_parent;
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

        public long getModified_server() {
            return modified_server;
        }

        public void setId_row(long id_row) {
            this.id_row = id_row;
        }

        public void setId_parent(long id_parent) {
            this.id_parent = id_parent;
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

        public void setModified_server(long modified_server) {
            this.modified_server = modified_server;
        }
    }
}
