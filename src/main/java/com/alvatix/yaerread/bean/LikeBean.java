package com.alvatix.yaerread.bean;

/**
 * A user who liked a circle post.
 */
public class LikeBean {
    private String userHeadimage;
    private String userNickname;

    public String getUserHeadimage() {
        return userHeadimage;
    }

    public void setUserHeadimage(String userHeadimage) {
        this.userHeadimage = userHeadimage;
    }

    public String getUserNickname() {
        return userNickname;
    }

    public void setUserNickname(String userNickname) {
        this.userNickname = userNickname;
    }
}
