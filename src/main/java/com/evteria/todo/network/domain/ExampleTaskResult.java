/*
 * Holds a response of code, message, time, total and a list of DataBean rows, each row a wide flat
 * record of ids, text, date strings and int settings. All fields are private and exposed through
 * getters and setters that only read or assign. Because nothing validates or derives anything,
 * every rule that ties these fields together has to be kept by the code that fills and reads them.
 * Unset fields stay at 0 or null.
 */
package com.evteria.todo.network.domain;

import java.util.List;

public class ExampleTaskResult {
    private int code;
    private String msg;
    private long time;
    /**
     * Independent of data's size; total 3 with an empty list is stored as is.
     */
    private int total;
    /**
     * Null until set, and shared with whoever passed it to setData.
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
     * Static nested row type with twenty-three fields, each one readable and writable on its own
     * with no setter touching any other field.
     */
    public static class DataBean {
        private long id_row;
        /**
         * id_row and id_group are longs; nothing here checks that id_group refers to an existing
         * group.
         */
        private long id_group;
        private String title;
        private int level;
        private String content;
        /**
         * date_start and date_end are one pair of strings, and date_start_current and
         * date_end_current are a second pair; setting either pair leaves the other unchanged, and
         * no format or ordering check is made on any of the four.
         */
        private String date_start;
        private String date_end;
        private int type_time;
        /**
         * repeat_rule, days_repeat, repeat_end_rule, day_repeat_end and repeat_param are stored
         * separately, so this class accepts any combination of them, including a day_repeat_end
         * with repeat_end_rule left at 0.
         */
        private int repeat_rule;
        private String days_repeat;
        private int repeat_end_rule;
        private String day_repeat_end;
        private String date_start_current;
        private String date_end_current;
        /**
         * sw_alarm, sw_phone, jump_weekend and jump_holiday are ints, not booleans, so values
         * other than 0 and 1 are kept exactly as passed, and code reading them must decide how to
         * treat such values.
         */
        private int sw_alarm;
        private int sw_phone;
        private int jump_weekend;
        private int jump_holiday;
        /**
         * days_ahead is a raw string with no parsing here, unlike the int fields around it.
         */
        private String days_ahead;
        /**
         * sort and level are plain ints with no range check; this class never orders rows by sort.
         */
        private int sort;
        private int repeat_param;
        /**
         * modified_server is a long stored as given; nothing here updates it when other fields
         * change.
         */
        private long modified_server;
        private int deleted;

        public long getId_row() {
            return id_row;
        }

        public long getId_group() {
            return id_group;
        }

        public String getTitle() {
            return title;
        }

        public int getLevel() {
            return level;
        }

        public String getContent() {
            return content;
        }

        public String getDate_start() {
            return date_start;
        }

        public String getDate_end() {
            return date_end;
        }

        public int getType_time() {
            return type_time;
        }

        public int getRepeat_rule() {
            return repeat_rule;
        }

        public String getDays_repeat() {
            return days_repeat;
        }

        public int getRepeat_end_rule() {
            return repeat_end_rule;
        }

        public String getDay_repeat_end() {
            return day_repeat_end;
        }

        public String getDate_start_current() {
            return date_start_current;
        }

        public String getDate_end_current() {
            return date_end_current;
        }

        public int getSw_alarm() {
            return sw_alarm;
        }

        public int getSw_phone() {
            return sw_phone;
        }

        public int getJump_weekend() {
            return jump_weekend;
        }

        public int getJump_holiday() {
            return jump_holiday;
        }

        public String getDays_ahead() {
            return days_ahead;
        }

        public int getSort() {
            return sort;
        }

        public int getRepeat_param() {
            return repeat_param;
        }

        public long getModified_server() {
            return modified_server;
        }

        public int getDeleted() {
            return deleted;
        }

        public void setId_row(long id_row) {
            this.id_row = id_row;
        }

        public void setId_group(long id_group) {
            this.id_group = id_group;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setLevel(int level) {
            this.level = level;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setDate_start(String date_start) {
            this.date_start = date_start;
        }

        public void setDate_end(String date_end) {
            this.date_end = date_end;
        }

        public void setType_time(int type_time) {
            this.type_time = type_time;
        }

        public void setRepeat_rule(int repeat_rule) {
            this.repeat_rule = repeat_rule;
        }

        public void setDays_repeat(String days_repeat) {
            this.days_repeat = days_repeat;
        }

        public void setRepeat_end_rule(int repeat_end_rule) {
            this.repeat_end_rule = repeat_end_rule;
        }

        public void setDay_repeat_end(String day_repeat_end) {
            this.day_repeat_end = day_repeat_end;
        }

        public void setDate_start_current(String date_start_current) {
            this.date_start_current = date_start_current;
        }

        public void setDate_end_current(String date_end_current) {
            this.date_end_current = date_end_current;
        }

        public void setSw_alarm(int sw_alarm) {
            this.sw_alarm = sw_alarm;
        }

        public void setSw_phone(int sw_phone) {
            this.sw_phone = sw_phone;
        }

        public void setJump_weekend(int jump_weekend) {
            this.jump_weekend = jump_weekend;
        }

        public void setJump_holiday(int jump_holiday) {
            this.jump_holiday = jump_holiday;
        }

        public void setDays_ahead(String days_ahead) {
            this.days_ahead = days_ahead;
        }

        public void setSort(int sort) {
            this.sort = sort;
        }

        public void setRepeat_param(int repeat_param) {
            this.repeat_param = repeat_param;
        }

        public void setModified_server(long modified_server) {
            this.modified_server = modified_server;
        }

        public void setDeleted(int deleted) {
            this.deleted = deleted;
        }
    }
}
