/*
 * Holds an envelope of code, msg, time, total and a list of rows, each relating a label identifier
 * to a target row identifier under an int type_target. Accessors read and write fields directly,
 * with no checks. Fields start at 0 or null, and total is not derived from the list.
 */
package com.evteria.todo.network.domain;

import java.util.List;

public class TaskLabelRelateResult {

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
     * Returns the stored list reference unchanged, or null if setData was never called, so callers
     * should handle both cases.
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
     * Static nested so it can be created on its own; refer to it as TaskLabelRelateResult.DataBean
     * because other classes in this package define a DataBean too.
     */
    public static class DataBean {

        private int deleted;
        private long id_label;
        private long id_row;
        /**
         * id_label, id_row and id_row_target are all long and are stored independently. No check
         * here links id_row_target to type_target or confirms the label exists.
         */
        private long id_row_target;
        /**
         * Held as int, unlike the long row and label identifiers, so it is limited to 2147483647.
         */
        private int id_user;
        private long modified_app;
        private long modified_server;
        private int type_target;

        public int getDeleted() {
            return deleted;
        }

        public long getId_label() {
            return id_label;
        }

        public long getId_row() {
            return id_row;
        }

        public long getId_row_target() {
            return id_row_target;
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

        public int getType_target() {
            return type_target;
        }

        public void setDeleted(int deleted) {
            this.deleted = deleted;
        }

        public void setId_label(long id_label) {
            this.id_label = id_label;
        }

        public void setId_row(long id_row) {
            this.id_row = id_row;
        }

        public void setId_row_target(long id_row_target) {
            this.id_row_target = id_row_target;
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

        public void setType_target(int type_target) {
            this.type_target = type_target;
        }
    }
}
