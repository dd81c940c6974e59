/*
 * Holds an envelope of code, msg, time, total and a list of rows that combine cycle dates, a
 * target day, identifiers and several int codes. Every member is a direct field accessor with no
 * derived values, and fields stay at 0 or null until set. total is stored independently of the
 * list, so callers must not assume total equals data.size(). Reading getData before setData yields
 * null.
 */
package com.evteria.todo.network.domain;

import java.util.List;

public class RepeatResult {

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
     * Returns the stored list reference directly, so edits to it are shared with this object. It
     * is null if the list was never set.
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
     * Static nested, so it can be instantiated without a RepeatResult; refer to it as
     * RepeatResult.DataBean because sibling classes reuse the simple name DataBean.
     */
    public static class DataBean {

        /**
         * The cycle bounds and day_target are plain Strings. This class does not parse them or
         * check that the start precedes the end.
         */
        private String date_end_cycle;
        private String date_start_cycle;
        private String day_target;
        private int deleted;
        /**
         * id_row and id_task are long while id_user is int. A user identifier above 2147483647
         * therefore cannot be stored in this row.
         */
        private long id_row;
        private long id_task;
        private int id_user;
        private long modified_app;
        private long modified_server;
        /**
         * sort_calendar, state, tag and type_time_cycle are bare ints. No constant set or range
         * check in this class limits them, so any int value round-trips unchanged.
         */
        private int sort_calendar;
        private int state;
        private int tag;
        private int type_time_cycle;

        public String getDate_end_cycle() {
            return date_end_cycle;
        }

        public String getDate_start_cycle() {
            return date_start_cycle;
        }

        public String getDay_target() {
            return day_target;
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

        public int getSort_calendar() {
            return sort_calendar;
        }

        public int getState() {
            return state;
        }

        public int getTag() {
            return tag;
        }

        public int getType_time_cycle() {
            return type_time_cycle;
        }

        public void setDate_end_cycle(String date_end_cycle) {
            this.date_end_cycle = date_end_cycle;
        }

        public void setDate_start_cycle(String date_start_cycle) {
            this.date_start_cycle = date_start_cycle;
        }

        public void setDay_target(String day_target) {
            this.day_target = day_target;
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

        public void setSort_calendar(int sort_calendar) {
            this.sort_calendar = sort_calendar;
        }

        public void setState(int state) {
            this.state = state;
        }

        public void setTag(int tag) {
            this.tag = tag;
        }

        public void setType_time_cycle(int type_time_cycle) {
            this.type_time_cycle = type_time_cycle;
        }
    }
}
