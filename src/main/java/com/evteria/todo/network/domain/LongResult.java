/*
 * Holds a response whose payload is a single long rather than a list of rows. Each field is a
 * plain value with a getter and setter, and data reads 0 until setData is called.
 */
package com.evteria.todo.network.domain;

public class LongResult {

    private int code;
    private long data;
    private String msg;
    private long time;

    public int getCode() {
        return code;
    }

    public long getData() {
        return data;
    }

    public String getMsg() {
        return msg;
    }

    public long getTime() {
        return time;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setData(long data) {
        this.data = data;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
