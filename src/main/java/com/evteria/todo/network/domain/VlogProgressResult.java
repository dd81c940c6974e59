package com.evteria.todo.network.domain;

/**
 * Reply of the vlog analysis progress: data holds the analysis type and its time.
 */
public class VlogProgressResult {
    private int code;
    private String msg;
    private long time;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public long getTime() {
        return time;
    }

    public DataBean getData() {
        return data;
    }

    /**
     * ai_type is an int state code, kept as given.
     */
    public static class DataBean {
        private int ai_type;
        private long ai_timestamp;

        public int getAi_type() {
            return ai_type;
        }

        public long getAi_timestamp() {
            return ai_timestamp;
        }
    }
}
