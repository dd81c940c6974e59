package com.evteria.todo.network.domain;

/**
 * Like LongResult, but data holds a single flag, read through isData(). Unset data reads as false.
 */
public class BooleanResult {
    private int code;
    private String msg;
    private long time;
    private boolean data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public long getTime() {
        return time;
    }

    public boolean isData() {
        return data;
    }
}
