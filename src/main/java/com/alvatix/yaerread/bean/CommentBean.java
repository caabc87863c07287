/*
 * Read-only comment: author, text, like count, the viewer's like flag and the creation time.
 */
package com.alvatix.yaerread.bean;

/**
 * A comment on a circle post; isLike is 1 when the current user liked it.
 */
public class CommentBean {
    private String id;
    /**
     * An int here, while CircleBean keeps the same flag as a string, so the two must be checked
     * differently.
     */
    private int isLike;
    private String userHeadimage;
    private String userNickname;
    private String comment;
    private int likeNum;
    private long createTime;

    public String getId() {
        return id;
    }

    public int getIsLike() {
        return isLike;
    }

    public String getUserHeadimage() {
        return userHeadimage;
    }

    public String getUserNickname() {
        return userNickname;
    }

    public String getComment() {
        return comment;
    }

    public int getLikeNum() {
        return likeNum;
    }

    public long getCreateTime() {
        return createTime;
    }
}
