package com.evteria.todo.network.domain;

import java.util.List;

/**
 * Holds vlog rows with code, msg, time and total.
 */
public class VlogRecordResult {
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
        private int id_show;
        private String title;
        private String date_start;
        private int type_file;
        private String filename_proto;
        private String filename_treated;
        private int duration;
        private String cover;
        private String content_proto;
        private String content_treated;
        private double longitude;
        private double latitude;
        private String location;
        private long modified_app;
        private long modified_server;
        private int deleted;

        public int getId_user() {
            return id_user;
        }

        public long getId_row() {
            return id_row;
        }

        public int getId_show() {
            return id_show;
        }

        public String getTitle() {
            return title;
        }

        public String getDate_start() {
            return date_start;
        }

        public int getType_file() {
            return type_file;
        }

        public String getFilename_proto() {
            return filename_proto;
        }

        public String getFilename_treated() {
            return filename_treated;
        }

        public int getDuration() {
            return duration;
        }

        public String getCover() {
            return cover;
        }

        public String getContent_proto() {
            return content_proto;
        }

        public String getContent_treated() {
            return content_treated;
        }

        public double getLongitude() {
            return longitude;
        }

        public double getLatitude() {
            return latitude;
        }

        public String getLocation() {
            return location;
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
