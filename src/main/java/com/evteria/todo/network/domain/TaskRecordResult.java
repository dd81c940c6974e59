/*
 * Holds an envelope of code, msg, time, total and a list of record rows. Each row carries content,
 * cycle dates, a submit date, a target day, row, task and user identifiers, submitter details and
 * int codes for star, state and cycle type. Getters return exactly what the setters stored, and
 * nothing is parsed or derived. Numeric fields default to 0 and references to null. total is not
 * tied to the length of data.
 */
package com.evteria.todo.network.domain;

import java.util.List;

public class TaskRecordResult {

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
     * Returns the stored list itself, so changes made through it alter this object. It is null
     * when the list was never set.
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

    /**
     * Keeps the caller's list reference rather than a copy. Later changes the caller makes to that
     * list show through getData, and a null argument is accepted.
     */
    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * Static nested so it needs no TaskRecordResult instance to be created; it must be named
     * TaskRecordResult.DataBean because other DataBean classes share the simple name.
     */
    public static class DataBean {

        private String content;
        /**
         * The cycle dates, date_submit and day_target are all plain Strings. This class applies no
         * format and does not check that the cycle start precedes its end.
         */
        private String date_end_cycle;
        private String date_start_cycle;
        private String date_submit;
        private String day_target;
        private int deleted;
        /**
         * id_row and id_task are long while id_user and id_user_submit are int, so user
         * identifiers above 2147483647 cannot be represented in this row.
         */
        private long id_row;
        private long id_task;
        private int id_user;
        private int id_user_submit;
        private long modified_app;
        private long modified_server;
        /**
         * Stored independently of id_user_submit; nothing here confirms that the nickname and the
         * identifier belong together.
         */
        private String nickname_submit;
        /**
         * star, state and type_time_cycle are bare ints with no range check or defined constants
         * in this class, so any int value is stored and returned unchanged.
         */
        private int star;
        private int state;
        private int type_time_cycle;

        public String getContent() {
            return content;
        }

        public String getDate_end_cycle() {
            return date_end_cycle;
        }

        public String getDate_start_cycle() {
            return date_start_cycle;
        }

        public String getDate_submit() {
            return date_submit;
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

        public int getId_user_submit() {
            return id_user_submit;
        }

        public long getModified_app() {
            return modified_app;
        }

        public long getModified_server() {
            return modified_server;
        }

        public String getNickname_submit() {
            return nickname_submit;
        }

        public int getStar() {
            return star;
        }

        public int getState() {
            return state;
        }

        public int getType_time_cycle() {
            return type_time_cycle;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setDate_end_cycle(String date_end_cycle) {
            this.date_end_cycle = date_end_cycle;
        }

        public void setDate_start_cycle(String date_start_cycle) {
            this.date_start_cycle = date_start_cycle;
        }

        public void setDate_submit(String date_submit) {
            this.date_submit = date_submit;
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

        public void setId_user_submit(int id_user_submit) {
            this.id_user_submit = id_user_submit;
        }

        public void setModified_app(long modified_app) {
            this.modified_app = modified_app;
        }

        public void setModified_server(long modified_server) {
            this.modified_server = modified_server;
        }

        public void setNickname_submit(String nickname_submit) {
            this.nickname_submit = nickname_submit;
        }

        public void setStar(int star) {
            this.star = star;
        }

        public void setState(int state) {
            this.state = state;
        }

        public void setType_time_cycle(int type_time_cycle) {
            this.type_time_cycle = type_time_cycle;
        }
    }
}
