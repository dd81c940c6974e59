/*
 * Holds one response envelope as plain mutable state: a status code, a message, a time value, a
 * total and a list of DataBean rows. Each field has a getter and a setter, with no logic between
 * them. Fields keep Java defaults until a setter runs: 0 for the numbers and null for msg and
 * data. Nothing here ties total to data.size(), so the two can disagree.
 */
package com.evteria.todo.network.domain;

import java.util.List;

public class HolidayResult {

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
     * Static nested so it can be created without a HolidayResult instance. Other code must name it
     * HolidayResult.DataBean, because other envelopes in this package declare their own DataBean.
     */
    public static class DataBean {

        private int deleted;
        private long modified_server;
        private String target_day;
        private int work;

        public int getDeleted() {
            return deleted;
        }

        public long getModified_server() {
            return modified_server;
        }

        public String getTarget_day() {
            return target_day;
        }

        public int getWork() {
            return work;
        }

        public void setDeleted(int deleted) {
            this.deleted = deleted;
        }

        public void setModified_server(long modified_server) {
            this.modified_server = modified_server;
        }

        public void setTarget_day(String target_day) {
            this.target_day = target_day;
        }

        public void setWork(int work) {
            this.work = work;
        }
    }
}
