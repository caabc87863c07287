package com.alvatix.yaerread.bean;

/**
 * A user who liked a circle post.
 */
public class LikeBean {
    /**
     * Only avatar and nickname, so likes cannot be told apart by user here.
     */
    private String userHeadimage;
    private String userNickname;

    public String getUserHeadimage() {
        return userHeadimage;
    }

    public String getUserNickname() {
        return userNickname;
    }
}
