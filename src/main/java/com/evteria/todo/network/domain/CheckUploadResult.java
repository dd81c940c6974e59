package com.evteria.todo.network.domain;

import java.util.List;

/**
 * Reply of the upload check: data lists file names; null until the reply sets it.
 */
public class CheckUploadResult {
    private int code;
    private String msg;
    private long time;
    private List<String> data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public long getTime() {
        return time;
    }

    public List<String> getData() {
        return data;
    }
}
