/*
 * Holds a response of code, message, time, total and a list of DataBean rows, each row carrying
 * ids, two user ids, a name, a sort value, a deleted value and two timestamps. Accessors pass
 * values through unchanged, and fields never set stay at 0 or null.
 */
package com.evteria.todo.network.domain;

import java.util.List;

public class GroupShareResult {
    private int code;
    private String msg;
    private long time;
    /**
     * Not derived from data; the two can disagree.
     */
    private int total;
    /**
     * Null until setData; the list reference is shared with the caller.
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
     * Static nested row type; id_row and id_parent are longs and nothing here checks that the
     * parent exists.
     */
    public static class DataBean {
        private long id_row;
        private long id_parent;
        /**
         * id_user_share_create and id_user_share_goal are separate ints set independently; nothing
         * here stops both from holding the same id.
         */
        private int id_user_share_create;
        private int id_user_share_goal;
        private String name;
        private int sort;
        private int deleted;
        /**
         * modified_app and modified_server are distinct longs that this class never updates on its
         * own.
         */
        private long modified_app;
        private long modified_server;

        public long getId_row() {
            return id_row;
        }

        public long getId_parent() {
            return id_parent;
        }

        public int getId_user_share_create() {
            return id_user_share_create;
        }

        public int getId_user_share_goal() {
            return id_user_share_goal;
        }

        public String getName() {
            return name;
        }

        public int getSort() {
            return sort;
        }

        public int getDeleted() {
            return deleted;
        }

        public long getModified_app() {
            return modified_app;
        }

        public long getModified_server() {
            return modified_server;
        }

        public void setId_row(long id_row) {
            this.id_row = id_row;
        }

        public void setId_parent(long id_parent) {
            this.id_parent = id_parent;
        }

        public void setId_user_share_create(int id_user_share_create) {
            this.id_user_share_create = id_user_share_create;
        }

        public void setId_user_share_goal(int id_user_share_goal) {
            this.id_user_share_goal = id_user_share_goal;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setSort(int sort) {
            this.sort = sort;
        }

        public void setDeleted(int deleted) {
            this.deleted = deleted;
        }

        public void setModified_app(long modified_app) {
            this.modified_app = modified_app;
        }

        public void setModified_server(long modified_server) {
            this.modified_server = modified_server;
        }
    }
}
