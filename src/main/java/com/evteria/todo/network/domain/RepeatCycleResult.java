/*
 * Holds an envelope of code, msg, time, total and a list of rows, each row carrying a start and
 * end date plus row, task and user identifiers. It is a plain mutable container: getters return
 * exactly what setters stored, and unset fields stay at 0 or null. No method checks that total
 * matches the list size or that a row's fields are consistent with each other.
 */
package com.evteria.todo.network.domain;

import java.util.List;

public class RepeatCycleResult {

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

    /**
     * Stores the caller's list reference as is. A null argument is accepted, after which getData
     * returns null.
     */
    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * Static nested so it can be constructed without an enclosing RepeatCycleResult instance. It
     * must be referred to as RepeatCycleResult.DataBean to avoid clashing with the other DataBean
     * classes in this package.
     */
    public static class DataBean {

        /**
         * Both date bounds are plain Strings with no format check. Nothing here enforces that
         * date_start comes before date_end.
         */
        private String date_end;
        private String date_start;
        private int deleted;
        /**
         * Row and task identifiers are long while id_user is int, so values copied between them
         * must respect the narrower int range (up to 2147483647).
         */
        private long id_row;
        private long id_task;
        private int id_user;
        private long modified_app;
        private long modified_server;

        public String getDate_end() {
            return date_end;
        }

        public String getDate_start() {
            return date_start;
        }

        public int getDeleted() {
            return deleted;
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

        public long getModified_app() {
            return modified_app;
        }

        public long getModified_server() {
            return modified_server;
        }

        public void setDate_end(String date_end) {
            this.date_end = date_end;
        }

        public void setDate_start(String date_start) {
            this.date_start = date_start;
        }

        public void setDeleted(int deleted) {
            this.deleted = deleted;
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

        public void setModified_app(long modified_app) {
            this.modified_app = modified_app;
        }

        public void setModified_server(long modified_server) {
            this.modified_server = modified_server;
        }
    }
}
