/*
 * Carries one response as a code, a message, a long time value, a total and a list of DataBean
 * rows. Each field is private and reached only through a getter and a setter that store and return
 * the value exactly as given, with no checks, copies or conversion. Fields that are never set keep
 * Java defaults: 0 for the numbers and null for the message and the list.
 */
package com.evteria.todo.network.domain;

import java.util.List;

public class AlarmRecordResult {
    private int code;
    private String msg;
    private long time;
    /**
     * Nothing links total to data, so setTotal(5) with a two-element list leaves getTotal() at 5
     * and getData().size() at 2; read each one on its own terms.
     */
    private int total;
    /**
     * Stays null until setData is called, so callers must check getData() before iterating;
     * setData keeps the given list reference, so later edits to that list show through getData().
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
     * Being a static nested class, a row can be built without an outer instance. day_alarm and
     * ids_task are kept as raw strings that this class never parses. id_row is a long while
     * id_user is an int, so 3000000000 fits the first but cannot be passed to setId_user.
     */
    public static class DataBean {
        private long id_row;
        private int state;
        private String day_alarm;
        private int deleted;
        private String ids_task;
        private int id_user;
        /**
         * minute_alarm and minute_target are independent ints; this class neither compares them
         * nor limits their range, so negative values are stored as given.
         */
        private int minute_alarm;
        private long modified_app;
        private int minute_target;
        private long modified_server;

        public long getId_row() {
            return id_row;
        }

        public int getState() {
            return state;
        }

        public String getDay_alarm() {
            return day_alarm;
        }

        public int getDeleted() {
            return deleted;
        }

        public String getIds_task() {
            return ids_task;
        }

        public int getId_user() {
            return id_user;
        }

        public int getMinute_alarm() {
            return minute_alarm;
        }

        public long getModified_app() {
            return modified_app;
        }

        public int getMinute_target() {
            return minute_target;
        }

        public long getModified_server() {
            return modified_server;
        }

        public void setId_row(long id_row) {
            this.id_row = id_row;
        }

        public void setState(int state) {
            this.state = state;
        }

        public void setDay_alarm(String day_alarm) {
            this.day_alarm = day_alarm;
        }

        public void setDeleted(int deleted) {
            this.deleted = deleted;
        }

        public void setIds_task(String ids_task) {
            this.ids_task = ids_task;
        }

        public void setId_user(int id_user) {
            this.id_user = id_user;
        }

        public void setMinute_alarm(int minute_alarm) {
            this.minute_alarm = minute_alarm;
        }

        public void setModified_app(long modified_app) {
            this.modified_app = modified_app;
        }

        public void setMinute_target(int minute_target) {
            this.minute_target = minute_target;
        }

        public void setModified_server(long modified_server) {
            this.modified_server = modified_server;
        }
    }
}
