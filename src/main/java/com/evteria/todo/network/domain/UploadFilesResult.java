package com.evteria.todo.network.domain;

import java.util.List;

/**
 * Reply of a file upload: one row per file with the name sent and the name stored.
 */
public class UploadFilesResult {
    private int code;
    private String msg;
    private long time;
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

    public List<DataBean> getData() {
        return data;
    }

    /**
     * fn_old is the name the app sent, fn_new the name the server stored it under.
     */
    public static class DataBean {
        private String fn_old;
        private String fn_new;

        public String getFn_old() {
            return fn_old;
        }

        public String getFn_new() {
            return fn_new;
        }
    }
}
