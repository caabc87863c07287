/*
 * Holds the full details of one shared book. These are the catalog fields (name, thumbnail,
 * author, description, date, press), the share state, the sharer's name and phone, the claim
 * window, an address, a message and a failure reason. Every field is read and written only through
 * its accessors, with no validation or derived values. Strings default to null and ints to 0 until
 * set.
 */
package com.alvatix.yaerread.bean;

public class BookShareDetailBean {
    private String id;
    /**
     * A raw int status code, as in BookShareBean; no values are checked or mapped here.
     */
    private int shareStatus;
    private String bookName;
    private String bookThumbnail;
    private String bookAuthor;
    private String bookDescribe;
    private String bookDate;
    private String bookPress;
    /**
     * An int rather than a boolean, so callers compare it against whatever codes the data uses; it
     * is 0 when unset.
     */
    private int isMeShare;
    private String shareUserName;
    /**
     * Claim start and end are kept as strings, unlike the long claimTime in MyBookShareBean. No
     * parsing or ordering check is done between them.
     */
    private String claimStartTime;
    private String claimEndTime;
    /**
     * From here on the fields have package access, so classes in this package can read or write
     * them directly as well as through the accessors.
     */
    String bookMessage;
    /**
     * A separate string from id, so a detail record can carry both its own id and the book's id.
     */
    String bookId;
    String shareUuid;
    String telephone;
    String shareBookAddress;
    /**
     * Free text, not tied to shareStatus here; it is whatever was last set, or null.
     */
    String failReason;

    public String getShareBookAddress() {
        return shareBookAddress;
    }

    public void setShareBookAddress(String shareBookAddress) {
        this.shareBookAddress = shareBookAddress;
    }

    public String getTelephone() {
        return telephone;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    public String getShareUuid() {
        return shareUuid;
    }

    public void setShareUuid(String shareUuid) {
        this.shareUuid = shareUuid;
    }

    public String getFailReason() {
        return failReason;
    }

    public void setFailReason(String failReason) {
        this.failReason = failReason;
    }

    public String getBookMessage() {
        return bookMessage;
    }

    public void setBookMessage(String bookMessage) {
        this.bookMessage = bookMessage;
    }

    public String getBookId() {
        return bookId;
    }

    public void setBookId(String bookId) {
        this.bookId = bookId;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getClaimStartTime() {
        return claimStartTime;
    }

    public void setClaimStartTime(String claimStartTime) {
        this.claimStartTime = claimStartTime;
    }

    public String getClaimEndTime() {
        return claimEndTime;
    }

    public void setClaimEndTime(String claimEndTime) {
        this.claimEndTime = claimEndTime;
    }

    public int getShareStatus() {
        return shareStatus;
    }

    public void setShareStatus(int shareStatus) {
        this.shareStatus = shareStatus;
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

    public String getBookAuthor() {
        return bookAuthor;
    }

    public void setBookAuthor(String bookAuthor) {
        this.bookAuthor = bookAuthor;
    }

    public String getBookDescribe() {
        return bookDescribe;
    }

    public void setBookDescribe(String bookDescribe) {
        this.bookDescribe = bookDescribe;
    }

    public String getBookDate() {
        return bookDate;
    }

    public void setBookDate(String bookDate) {
        this.bookDate = bookDate;
    }

    public String getBookPress() {
        return bookPress;
    }

    public void setBookPress(String bookPress) {
        this.bookPress = bookPress;
    }

    public int getIsMeShare() {
        return isMeShare;
    }

    public void setIsMeShare(int isMeShare) {
        this.isMeShare = isMeShare;
    }

    public String getShareUserName() {
        return shareUserName;
    }

    public void setShareUserName(String shareUserName) {
        this.shareUserName = shareUserName;
    }
}
