package com.evteria.todo.network.domain;

/**
 * Reply of the voice text analysis: data holds the title, dates and repeat found in the text.
 */
public class NlpResult {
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
     * start and end are kept as raw text; nothing here parses them.
     */
    public static class DataBean {
        private String title;
        private String start;
        private String end;
        private int rule_repeat;
        private int param_repeat;

        public String getTitle() {
            return title;
        }

        public String getStart() {
            return start;
        }

        public String getEnd() {
            return end;
        }

        public int getRule_repeat() {
            return rule_repeat;
        }

        public int getParam_repeat() {
            return param_repeat;
        }
    }
}
