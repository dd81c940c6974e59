package com.evteria.todo.network.domain;

import java.util.List;

/**
 * Like LongResult, but data holds a list of strings; null until the reply sets it.
 */
public class StringListResult {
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
