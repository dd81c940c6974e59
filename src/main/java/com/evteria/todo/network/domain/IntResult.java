package com.evteria.todo.network.domain;

/**
 * Like LongResult, but data holds a single int (a count or an id). Unset data reads as 0.
 */
public class IntResult {
    private int code;
    private String msg;
    private long time;
    private int data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public long getTime() {
        return time;
    }

    public int getData() {
        return data;
    }
}
