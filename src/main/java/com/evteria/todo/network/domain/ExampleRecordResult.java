/*
 * Holds a response of code, message, time, total and a list of DataBean rows. Each accessor reads
 * or writes one private field with no validation, so values arrive and leave exactly as set, and
 * untouched fields keep their defaults of 0 or null.
 */
package com.evteria.todo.network.domain;

import java.util.List;

public class ExampleRecordResult {
    private int code;
    private String msg;
    private long time;
    /**
     * total and data are set separately, so total can disagree with data.size(); for example total
     * 20 with a list of 5 is a state this class allows.
     */
    private int total;
    /**
     * Null until setData; the stored list is the same object the caller passed in.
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
     * Static nested row type, so it can be created without a response object around it.
     */
    public static class DataBean {
        private long id_row;
        private long id_task;
        private String content;
        /**
         * date_submit, day_target, date_start_cycle and date_end_cycle are all strings; this class
         * neither parses them nor checks that date_start_cycle precedes date_end_cycle.
         */
        private String date_submit;
        private String day_target;
        private int state;
        private int deleted;
        /**
         * type_time_cycle and state are plain ints with no allowed range enforced, so any value,
         * including negatives, is stored.
         */
        private int type_time_cycle;
        /**
         * id_user_submit and nickname_submit are set through separate setters and nothing keeps
         * them consistent; changing one leaves the other as it was.
         */
        private int id_user_submit;
        private long modified_server;
        /**
         * star takes any int; a setter call of setStar(-1) stores -1 without complaint.
         */
        private int star;
        private String nickname_submit;
        private String date_end_cycle;
        /**
         * Declared last, but order of declaration has no effect on the getters and setters, which
         * each address one field by name.
         */
        private String date_start_cycle;

        public long getId_row() {
            return id_row;
        }

        public long getId_task() {
            return id_task;
        }

        public String getContent() {
            return content;
        }

        public String getDate_submit() {
            return date_submit;
        }

        public String getDay_target() {
            return day_target;
        }

        public int getState() {
            return state;
        }

        public int getDeleted() {
            return deleted;
        }

        public int getType_time_cycle() {
            return type_time_cycle;
        }

        public int getId_user_submit() {
            return id_user_submit;
        }

        public long getModified_server() {
            return modified_server;
        }

        public int getStar() {
            return star;
        }

        public String getNickname_submit() {
            return nickname_submit;
        }

        public String getDate_end_cycle() {
            return date_end_cycle;
        }

        public String getDate_start_cycle() {
            return date_start_cycle;
        }

        public void setId_row(long id_row) {
            this.id_row = id_row;
        }

        public void setId_task(long id_task) {
            this.id_task = id_task;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setDate_submit(String date_submit) {
            this.date_submit = date_submit;
        }

        public void setDay_target(String day_target) {
            this.day_target = day_target;
        }

        public void setState(int state) {
            this.state = state;
        }

        public void setDeleted(int deleted) {
            this.deleted = deleted;
        }

        public void setType_time_cycle(int type_time_cycle) {
            this.type_time_cycle = type_time_cycle;
        }

        public void setId_user_submit(int id_user_submit) {
            this.id_user_submit = id_user_submit;
        }

        public void setModified_server(long modified_server) {
            this.modified_server = modified_server;
        }

        public void setStar(int star) {
            this.star = star;
        }

        public void setNickname_submit(String nickname_submit) {
            this.nickname_submit = nickname_submit;
        }

        public void setDate_end_cycle(String date_end_cycle) {
            this.date_end_cycle = date_end_cycle;
        }

        public void setDate_start_cycle(String date_start_cycle) {
            this.date_start_cycle = date_start_cycle;
        }
    }
}
