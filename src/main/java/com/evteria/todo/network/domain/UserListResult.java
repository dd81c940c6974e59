package com.evteria.todo.network.domain;

import java.util.List;

/**
 * Holds user profile rows with code, msg and time.
 */
public class UserListResult {
    private int code;
    private String msg;
    private long time;
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public long getTime() {
        return time;
    }

    public List<DataBean> getData() {
        return data;
    }

    /**
     * phoneFriend is an int rather than a boolean; callers compare it with 0.
     */
    public static class DataBean {
        private int id_user;
        private String nickname;
        private String avatar;
        private String tagline;
        private int phoneFriend;
        private String phoneNumber;

        public int getId_user() {
            return id_user;
        }

        public String getNickname() {
            return nickname;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getTagline() {
            return tagline;
        }

        public int getPhoneFriend() {
            return phoneFriend;
        }

        public String getPhoneNumber() {
            return phoneNumber;
        }
    }
}
