/*
 * Holds a response made of a code, a message, a time, a total and a list of DataBean rows, each
 * row a flat record of values. All access goes through getters and setters that pass values
 * straight through, so an instance holds whatever its filler supplied. Unset fields stay at 0 or
 * null.
 */
package com.evteria.todo.network.domain;

import java.util.List;

public class ConcentrationRecordResult {
    private int code;
    private String msg;
    private long time;
    /**
     * total is stored apart from data and is never derived from it; a total of 10 beside a list of
     * 3 rows is kept unchanged.
     */
    private int total;
    /**
     * Null until setData runs; the setter stores the caller's own list object rather than a copy,
     * so the two stay shared.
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
     * Static nested row type. date_start and date_end are plain strings, so nothing here checks
     * their format or that the end comes after the start. duration is a separate int that this
     * class never computes from those two dates: setting the dates leaves duration at whatever it
     * was, 0 if never set.
     */
    public static class DataBean {
        private int type_concentration;
        private String content;
        private String date_end;
        private String date_start;
        private int deleted;
        private int duration;
        /**
         * id_row and id_task are longs while id_user is an int, so the user id is limited to
         * 2147483647 where the other two are not.
         */
        private long id_row;
        private long id_task;
        private int id_user;
        private long modified_app;
        /**
         * tomato and type_concentration accept any int, negatives included, because their setters
         * only assign.
         */
        private int tomato;
        /**
         * modified_app and modified_server are two independent longs; neither setter touches the
         * other, so keeping them in step is left to the caller.
         */
        private long modified_server;

        public int getType_concentration() {
            return type_concentration;
        }

        public String getContent() {
            return content;
        }

        public String getDate_end() {
            return date_end;
        }

        public String getDate_start() {
            return date_start;
        }

        public int getDeleted() {
            return deleted;
        }

        public int getDuration() {
            return duration;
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

        public int getTomato() {
            return tomato;
        }

        public long getModified_server() {
            return modified_server;
        }

        public void setType_concentration(int type_concentration) {
            this.type_concentration = type_concentration;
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

        public void setDeleted(int deleted) {
            this.deleted = deleted;
        }

        public void setDuration(int duration) {
            this.duration = duration;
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

        public void setTomato(int tomato) {
            this.tomato = tomato;
        }

        public void setModified_server(long modified_server) {
            this.modified_server = modified_server;
        }
    }
}
