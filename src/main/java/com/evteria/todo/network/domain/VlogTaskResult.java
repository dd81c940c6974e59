/*
 * Holds one server reply about vlog tasks: a status code, a message, a time value, a total count
 * and a list of DataBean rows. The class has no logic of its own; every member is a plain getter
 * or setter over one private field, so whatever fills the object decides every value. Each
 * DataBean carries the same field names as the VlogTask upload model, plus modified_server, so a
 * row read back here lines up column for column with a row sent up.
 */
package com.evteria.todo.network.domain;

import java.util.List;

public class VlogTaskResult {

    private int code;
    /**
     * Stays null until setData is called; nothing here turns a missing list into an empty one, so
     * callers must check for null before iterating.
     */
    private List<DataBean> data;
    private String msg;
    /**
     * A raw long with no unit fixed by this class; it is stored and returned unchanged.
     */
    private long time;
    /**
     * Set on its own and never checked against data, so total can differ from data.size(), for
     * example when the list holds one page of a larger result.
     */
    private int total;

    public int getCode() {
        return code;
    }

    public List<DataBean> getData() {
        return data;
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

    public void setCode(int code) {
        this.code = code;
    }

    /**
     * Stores the caller's list reference without copying, so later changes to that list are seen
     * through getData().
     */
    public void setData(List<DataBean> data) {
        this.data = data;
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
     * One vlog task row as returned by the server. Its fields match VlogTask one for one (id_user,
     * id_row, id_vlog, the match ids, sort, title, content, the time and repeat settings,
     * modified_app, deleted), with modified_server as the only extra field.
     */
    public static class DataBean {

        private String content;
        /**
         * Dates and day lists stay strings here; nothing in this class parses or validates their
         * format.
         */
        private String date_end;
        private String date_start;
        private String day_repeat_end;
        private String days_ahead;
        private String days_repeat;
        /**
         * Kept as an int rather than a boolean, matching VlogTask, which writes 1 when its entry
         * is deleted and 0 otherwise.
         */
        private int deleted;
        private long id_record_match;
        private long id_row;
        /**
         * The three match ids are longs with no null state, so an id that was never set reads as
         * 0.
         */
        private long id_task_ai;
        private long id_task_match;
        private int id_user;
        private long id_vlog;
        /**
         * Like deleted, the two jump flags are ints that VlogTask fills as 1 or 0 from booleans;
         * any other int passes through unchanged.
         */
        private int jump_holiday;
        private int jump_weekend;
        private long modified_app;
        /**
         * Has no counterpart in VlogTask, so this value exists only on the download side and is
         * never sent back by that model.
         */
        private long modified_server;
        private int repeat_end_rule;
        private int repeat_param;
        private int repeat_rule;
        private int sort;
        private String title;
        private int type_time;

        public String getContent() {
            return content;
        }

        public String getDate_end() {
            return date_end;
        }

        public String getDate_start() {
            return date_start;
        }

        public String getDay_repeat_end() {
            return day_repeat_end;
        }

        public String getDays_ahead() {
            return days_ahead;
        }

        public String getDays_repeat() {
            return days_repeat;
        }

        public int getDeleted() {
            return deleted;
        }

        public long getId_record_match() {
            return id_record_match;
        }

        public long getId_row() {
            return id_row;
        }

        public long getId_task_ai() {
            return id_task_ai;
        }

        public long getId_task_match() {
            return id_task_match;
        }

        public int getId_user() {
            return id_user;
        }

        public long getId_vlog() {
            return id_vlog;
        }

        public int getJump_holiday() {
            return jump_holiday;
        }

        public int getJump_weekend() {
            return jump_weekend;
        }

        public long getModified_app() {
            return modified_app;
        }

        public long getModified_server() {
            return modified_server;
        }

        public int getRepeat_end_rule() {
            return repeat_end_rule;
        }

        public int getRepeat_param() {
            return repeat_param;
        }

        public int getRepeat_rule() {
            return repeat_rule;
        }

        public int getSort() {
            return sort;
        }

        public String getTitle() {
            return title;
        }

        public int getType_time() {
            return type_time;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setDate_end(String date_end) {
            this.date_end = date_end;
        }

        public void setDate_start(String date_start) {
            this.date_start = date_start;
        }

        public void setDay_repeat_end(String day_repeat_end) {
            this.day_repeat_end = day_repeat_end;
        }

        public void setDays_ahead(String days_ahead) {
            this.days_ahead = days_ahead;
        }

        public void setDays_repeat(String days_repeat) {
            this.days_repeat = days_repeat;
        }

        public void setDeleted(int deleted) {
            this.deleted = deleted;
        }

        public void setId_record_match(long id_record_match) {
            this.id_record_match = id_record_match;
        }

        public void setId_row(long id_row) {
            this.id_row = id_row;
        }

        public void setId_task_ai(long id_task_ai) {
            this.id_task_ai = id_task_ai;
        }

        public void setId_task_match(long id_task_match) {
            this.id_task_match = id_task_match;
        }

        public void setId_user(int id_user) {
            this.id_user = id_user;
        }

        public void setId_vlog(long id_vlog) {
            this.id_vlog = id_vlog;
        }

        public void setJump_holiday(int jump_holiday) {
            this.jump_holiday = jump_holiday;
        }

        public void setJump_weekend(int jump_weekend) {
            this.jump_weekend = jump_weekend;
        }

        public void setModified_app(long modified_app) {
            this.modified_app = modified_app;
        }

        public void setModified_server(long modified_server) {
            this.modified_server = modified_server;
        }

        public void setRepeat_end_rule(int repeat_end_rule) {
            this.repeat_end_rule = repeat_end_rule;
        }

        public void setRepeat_param(int repeat_param) {
            this.repeat_param = repeat_param;
        }

        public void setRepeat_rule(int repeat_rule) {
            this.repeat_rule = repeat_rule;
        }

        public void setSort(int sort) {
            this.sort = sort;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setType_time(int type_time) {
            this.type_time = type_time;
        }
    }
}
