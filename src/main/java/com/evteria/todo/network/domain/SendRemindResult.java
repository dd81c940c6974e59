/*
 * Holds an envelope of code, msg, time, total and a list of rows, each linking an owner task and
 * user to a goal task and user, with a target day, a minute count and a state. It only stores and
 * returns values: there is no validation and nothing computed. Unset numeric fields read 0 and
 * unset references read null. total is held separately from data, and nothing here keeps the two
 * in step.
 */
package com.evteria.todo.network.domain;

import java.util.List;

public class SendRemindResult {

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
     * Returns the same list object that was passed to setData, or null if none was set. Callers
     * share it rather than receiving a copy.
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
     * Static nested so it needs no enclosing SendRemindResult instance to be created; use the
     * qualified name SendRemindResult.DataBean to tell it apart from the other DataBean classes.
     */
    public static class DataBean {

        /**
         * Kept as an unparsed String; no date format is imposed here.
         */
        private String day_target;
        private int deleted;
        /**
         * The goal and owner task identifiers are long, while the matching user identifiers are
         * int. When copying between these fields, keep task ids in long and user ids within the
         * int range.
         */
        private long id_task_goal;
        private long id_task_owner;
        private int id_user_goal;
        private int id_user_owner;
        /**
         * Plain int; this class applies no unit conversion or bounds check to it.
         */
        private int income_minute;
        private long modified_app;
        private long modified_server;
        private int state;

        public String getDay_target() {
            return day_target;
        }

        public int getDeleted() {
            return deleted;
        }

        public long getId_task_goal() {
            return id_task_goal;
        }

        public long getId_task_owner() {
            return id_task_owner;
        }

        public int getId_user_goal() {
            return id_user_goal;
        }

        public int getId_user_owner() {
            return id_user_owner;
        }

        public int getIncome_minute() {
            return income_minute;
        }

        public long getModified_app() {
            return modified_app;
        }

        public long getModified_server() {
            return modified_server;
        }

        public int getState() {
            return state;
        }

        public void setDay_target(String day_target) {
            this.day_target = day_target;
        }

        public void setDeleted(int deleted) {
            this.deleted = deleted;
        }

        public void setId_task_goal(long id_task_goal) {
            this.id_task_goal = id_task_goal;
        }

        public void setId_task_owner(long id_task_owner) {
            this.id_task_owner = id_task_owner;
        }

        public void setId_user_goal(int id_user_goal) {
            this.id_user_goal = id_user_goal;
        }

        public void setId_user_owner(int id_user_owner) {
            this.id_user_owner = id_user_owner;
        }

        public void setIncome_minute(int income_minute) {
            this.income_minute = income_minute;
        }

        public void setModified_app(long modified_app) {
            this.modified_app = modified_app;
        }

        public void setModified_server(long modified_server) {
            this.modified_server = modified_server;
        }

        public void setState(int state) {
            this.state = state;
        }
    }
}
