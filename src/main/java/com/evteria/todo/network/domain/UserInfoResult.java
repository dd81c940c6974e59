package com.evteria.todo.network.domain;

/**
 * Reply of a user info lookup: data holds one user's profile.
 */
public class UserInfoResult {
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
     * The state fields and phoneFriend are ints rather than booleans; callers compare them with 0.
     */
    public static class DataBean {
        private int id_user;
        private String nickname;
        private String avatar;
        private String tagline;
        private String id_virtual;
        private int wechat_state;
        private int wework_state;
        private String wechat_nickname;
        private String wechat_head_img;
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

        public String getId_virtual() {
            return id_virtual;
        }

        public int getWechat_state() {
            return wechat_state;
        }

        public int getWework_state() {
            return wework_state;
        }

        public String getWechat_nickname() {
            return wechat_nickname;
        }

        public String getWechat_head_img() {
            return wechat_head_img;
        }

        public int getPhoneFriend() {
            return phoneFriend;
        }

        public String getPhoneNumber() {
            return phoneNumber;
        }
    }
}
