/*
 * Read-only circle post: author, text, a single image string, like and comment counts, the
 * viewer's like flag and the creation time.
 */
package com.alvatix.yaerread.bean;

/**
 * A circle post; isLike is the string "1" when the current user liked it.
 */
public class CircleBean {
    /**
     * The id is a string here, unlike the int ids of the book beans.
     */
    private String id;
    private String userHeadimage;
    private String userNickname;
    private String content;
    private int likeNum;
    private int commentNum;
    private String img;
    /**
     * Because this is a String, compare it with equals("1") rather than ==.
     */
    private String isLike;
    private long createTime;

    public String getId() {
        return id;
    }

    public String getUserHeadimage() {
        return userHeadimage;
    }

    public String getUserNickname() {
        return userNickname;
    }

    public String getContent() {
        return content;
    }

    public int getLikeNum() {
        return likeNum;
    }

    public int getCommentNum() {
        return commentNum;
    }

    public String getImg() {
        return img;
    }

    public String getIsLike() {
        return isLike;
    }

    public long getCreateTime() {
        return createTime;
    }
}
