package com.evteria.todo.network.domain;

/**
 * Reply of a login or token refresh: data holds the user id and the token pair.
 */
public class TokenResult {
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
     * The access token goes into the request headers; the refresh token renews it.
     */
    public static class DataBean {
        private int id_user;
        private String access_token;
        private String refresh_token;

        public int getId_user() {
            return id_user;
        }

        public String getAccess_token() {
            return access_token;
        }

        public String getRefresh_token() {
            return refresh_token;
        }
    }
}
