package com.evteria.todo.network.domain;

import java.util.List;

/**
 * Holds trace location rows with code, msg, time and total.
 */
public class TraceLocationResult {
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
     * deleted is an int rather than a boolean.
     */
    public static class DataBean {
        private int id_user;
        private long id_row;
        private long timestamp;
        private float radius;
        private float direction;
        private double longitude;
        private double latitude;
        private String ssaid;
        private long modified_app;
        private long modified_server;
        private int deleted;

        public int getId_user() {
            return id_user;
        }

        public long getId_row() {
            return id_row;
        }

        public long getTimestamp() {
            return timestamp;
        }

        public float getRadius() {
            return radius;
        }

        public float getDirection() {
            return direction;
        }

        public double getLongitude() {
            return longitude;
        }

        public double getLatitude() {
            return latitude;
        }

        public String getSsaid() {
            return ssaid;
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
