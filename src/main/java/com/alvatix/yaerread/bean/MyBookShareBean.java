/*
 * Holds one entry in the current user's share list: id, claim time, status code, failure reason
 * and the book's name and thumbnail. It has only plain accessors, with defaults of null, 0 and 0
 * until set.
 */
package com.alvatix.yaerread.bean;

public class MyBookShareBean {
    private String id;
    /**
     * A long, unlike the string claim window in BookShareDetailBean, so values taken from one bean
     * need converting before they go into the other.
     */
    private long claimTime;
    private int shareStatus;
    /**
     * Kept independent of shareStatus; the class does not clear it when the status changes.
     */
    private String  failReason;
    private String bookName;
    private String bookThumbnail;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public long getClaimTime() {
        return claimTime;
    }

    public void setClaimTime(long claimTime) {
        this.claimTime = claimTime;
    }

    public int getShareStatus() {
        return shareStatus;
    }

    public void setShareStatus(int shareStatus) {
        this.shareStatus = shareStatus;
    }

    public String getFailReason() {
        return failReason;
    }

    public void setFailReason(String failReason) {
        this.failReason = failReason;
    }

    public String getBookName() {
        return bookName;
    }

    public void setBookName(String bookName) {
        this.bookName = bookName;
    }

    public String getBookThumbnail() {
        return bookThumbnail;
    }

    public void setBookThumbnail(String bookThumbnail) {
        this.bookThumbnail = bookThumbnail;
    }
}
