/*
 * Holds a book share summary: an id, the book name, a thumbnail string and an integer share
 * status. Values pass through plain getters and setters with no checks.
 */
package com.alvatix.yaerread.bean;

public class BookShareBean {
    private String id;
    private String bookName;
    /**
     * Stored as a raw int whose codes are not interpreted here; if never set, it reads 0.
     */
    private int shareStatus;
    private String bookThumbnail;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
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
}
