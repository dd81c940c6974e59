package com.evteria.todo.network.domain;

import java.util.List;

/**
 * Holds task rows with code, msg, time and total.
 */
public class TaskResult {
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

    /**
     * The sw_ and jump_ switches, deleted and isolate are ints rather than booleans.
     */
    public static class DataBean {
        private int id_user;
        private long id_row;
        private long id_group;
        private int sort;
        private String title;
        private String content;
        private int sw_fold;
        private int level;
        private int sw_alarm;
        private int sw_phone;
        private int sw_ai;
        private int type_time;
        private String date_start;
        private String date_end;
        private String date_start_current;
        private String date_end_current;
        private String date_start_next;
        private String days_ahead;
        private int repeat_rule;
        private int repeat_param;
        private int jump_holiday;
        private int jump_weekend;
        private String days_repeat;
        private int repeat_end_rule;
        private String day_repeat_end;
        private int state_share;
        private int sw_remind;
        private long modified_app;
        private long modified_server;
        private int deleted;
        private int isolate;

        public int getId_user() {
            return id_user;
        }

        public long getId_row() {
            return id_row;
        }

        public long getId_group() {
            return id_group;
        }

        public int getSort() {
            return sort;
        }

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public int getSw_fold() {
            return sw_fold;
        }

        public int getLevel() {
            return level;
        }

        public int getSw_alarm() {
            return sw_alarm;
        }

        public int getSw_phone() {
            return sw_phone;
        }

        public int getSw_ai() {
            return sw_ai;
        }

        public int getType_time() {
            return type_time;
        }

        public String getDate_start() {
            return date_start;
        }

        public String getDate_end() {
            return date_end;
        }

        public String getDate_start_current() {
            return date_start_current;
        }

        public String getDate_end_current() {
            return date_end_current;
        }

        public String getDate_start_next() {
            return date_start_next;
        }

        public String getDays_ahead() {
            return days_ahead;
        }

        public int getRepeat_rule() {
            return repeat_rule;
        }

        public int getRepeat_param() {
            return repeat_param;
        }

        public int getJump_holiday() {
            return jump_holiday;
        }

        public int getJump_weekend() {
            return jump_weekend;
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

        public int getState_share() {
            return state_share;
        }

        public int getSw_remind() {
            return sw_remind;
        }

        public long getModified_app() {
            return modified_app;
        }

        public long getModified_server() {
            return modified_server;
        }

        public int getDeleted() {
            return deleted;
        }

        public int getIsolate() {
            return isolate;
        }
    }
}
