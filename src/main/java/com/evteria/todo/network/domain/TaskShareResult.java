package com.evteria.todo.network.domain;

import java.util.List;

/**
 * Holds task share rows with code, msg, time and total.
 */
public class TaskShareResult {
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
     * is_admin and deleted are ints rather than booleans.
     */
    public static class DataBean {
        private int id_user_create;
        private long id_task_create;
        private int id_user_goal;
        private long id_task_goal;
        private int id_user_owner;
        private long id_task_owner;
        private long id_group;
        private int sort;
        private long modified_enable;
        private long modified_remind;
        private int is_admin;
        private long modified_app;
        private long modified_server;
        private int deleted;

        public int getId_user_create() {
            return id_user_create;
        }

        public long getId_task_create() {
            return id_task_create;
        }

        public int getId_user_goal() {
            return id_user_goal;
        }

        public long getId_task_goal() {
            return id_task_goal;
        }

        public int getId_user_owner() {
            return id_user_owner;
        }

        public long getId_task_owner() {
            return id_task_owner;
        }

        public long getId_group() {
            return id_group;
        }

        public int getSort() {
            return sort;
        }

        public long getModified_enable() {
            return modified_enable;
        }

        public long getModified_remind() {
            return modified_remind;
        }

        public int getIs_admin() {
            return is_admin;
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
