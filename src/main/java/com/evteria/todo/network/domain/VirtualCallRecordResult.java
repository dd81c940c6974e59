package com.evteria.todo.network.domain;

import java.util.List;

/**
 * Holds virtual call rows with code, msg, time and total.
 */
public class VirtualCallRecordResult {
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
     * ids_task is one string rather than a list; deleted is an int rather than a boolean.
     */
    public static class DataBean {
        private int id_user;
        private long id_row;
        private String day_income;
        private int minute_income;
        private int state;
        private String ids_task;
        private int minute_target;
        private long modified_app;
        private long modified_server;
        private int deleted;

        public int getId_user() {
            return id_user;
        }

        public long getId_row() {
            return id_row;
        }

        public String getDay_income() {
            return day_income;
        }

        public int getMinute_income() {
            return minute_income;
        }

        public int getState() {
            return state;
        }

        public String getIds_task() {
            return ids_task;
        }

        public int getMinute_target() {
            return minute_target;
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
    }
}
