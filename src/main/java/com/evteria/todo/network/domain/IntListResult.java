package com.evteria.todo.network.domain;

import java.util.List;

/**
 * Like LongResult, but data holds a list of ints; null until the reply sets it.
 */
public class IntListResult {
    private int code;
    private String msg;
    private long time;
    private List<Integer> data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public long getTime() {
        return time;
    }

    public List<Integer> getData() {
        return data;
    }
}
