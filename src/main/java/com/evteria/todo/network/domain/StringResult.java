package com.evteria.todo.network.domain;

/**
 * Like LongResult, but data holds a single string; null until the reply sets it.
 */
public class StringResult {
    private int code;
    private String msg;
    private long time;
    private String data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public long getTime() {
        return time;
    }

    public String getData() {
        return data;
    }
}
