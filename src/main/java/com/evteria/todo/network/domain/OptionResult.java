/*
 * Carries an envelope of code, msg, time, total and a list of name/value option rows as mutable
 * state with no behaviour of its own. Each field holds its Java default (0 or null) until its
 * setter runs. total is stored apart from the list, so nothing keeps it equal to the number of
 * rows.
 */
package com.evteria.todo.network.domain;

import java.util.List;

public class OptionResult {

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
     * Returns the stored list itself, not a copy, so changes made through it alter this object. It
     * returns null when setData was never called.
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

    public static class DataBean {

        private int deleted;
        /**
         * Stored as int, so an identifier above 2147483647 cannot be held here, unlike the long
         * modified_* fields below.
         */
        private int id_user;
        private long modified_app;
        private long modified_server;
        private String name;
        /**
         * Kept as an untyped String; this class does no parsing or validation of name or value.
         */
        private String value;

        public int getDeleted() {
            return deleted;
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

        public String getValue() {
            return value;
        }

        public void setDeleted(int deleted) {
            this.deleted = deleted;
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

        public void setValue(String value) {
            this.value = value;
        }
    }
}
