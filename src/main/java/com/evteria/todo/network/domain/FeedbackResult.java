/*
 * Holds a response of code, message, time, total and a list of DataBean rows, each row a record
 * with ids, content, five attachment strings, a reply value and two timestamps. Every accessor
 * simply reads or assigns its field, so the object carries exactly what it was given and unset
 * fields read as 0 or null.
 */
package com.evteria.todo.network.domain;

import java.util.List;

public class FeedbackResult {
    private int code;
    private String msg;
    private long time;
    /**
     * total is never computed from data; both are set independently.
     */
    private int total;
    /**
     * Null until setData runs; the list is held by reference, not copied.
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
     * Static nested row type; it needs no outer response instance to exist.
     */
    public static class DataBean {
        private long id_row;
        /**
         * target is a long and type_feedback an int; neither is validated, so any value the caller
         * sets is kept.
         */
        private long target;
        private int type_feedback;
        private int id_user;
        private String content;
        /**
         * att1 to att5 are five separate string fields rather than a list, so reading all of them
         * takes five getter calls, unused ones stay null, and a sixth value has nowhere to go
         * without a new field.
         */
        private String att1;
        private String att2;
        private String att3;
        private String att4;
        private String att5;
        /**
         * reply and deleted are ints with no range limits applied here.
         */
        private int reply;
        private int deleted;
        /**
         * modified_app and modified_server are independent longs; this class sets neither
         * automatically and never compares them.
         */
        private long modified_app;
        private long modified_server;

        public long getId_row() {
            return id_row;
        }

        public long getTarget() {
            return target;
        }

        public int getType_feedback() {
            return type_feedback;
        }

        public int getId_user() {
            return id_user;
        }

        public String getContent() {
            return content;
        }

        public String getAtt1() {
            return att1;
        }

        public String getAtt2() {
            return att2;
        }

        public String getAtt3() {
            return att3;
        }

        public String getAtt4() {
            return att4;
        }

        public String getAtt5() {
            return att5;
        }

        public int getReply() {
            return reply;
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

        public void setTarget(long target) {
            this.target = target;
        }

        public void setType_feedback(int type_feedback) {
            this.type_feedback = type_feedback;
        }

        public void setId_user(int id_user) {
            this.id_user = id_user;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setAtt1(String att1) {
            this.att1 = att1;
        }

        public void setAtt2(String att2) {
            this.att2 = att2;
        }

        public void setAtt3(String att3) {
            this.att3 = att3;
        }

        public void setAtt4(String att4) {
            this.att4 = att4;
        }

        public void setAtt5(String att5) {
            this.att5 = att5;
        }

        public void setReply(int reply) {
            this.reply = reply;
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
