/*
 * Read-only description of one library book, with its read status, rent and deposit, exposed
 * through getters only.
 */
package com.alvatix.yaerread.bean;

/**
 * Library book detail; bookRent and bookDeposit are numeric strings passed on as extras.
 */
public class BookDetailBean {
    private int id;
    /**
     * A raw int code; no mapping to text lives in this class.
     */
    private int readStatus;
    private String bookThumbnail;
    private String bookName;
    private String bookAuthor;
    private String bookPress;
    private String bookMessage;
    private String bookAddress;
    private String bookDate;
    /**
     * Strings rather than numbers, so a caller that needs arithmetic must parse them and handle a
     * parse failure.
     */
    private String bookRent;
    private String bookDeposit;

    public int getId() {
        return id;
    }

    public int getReadStatus() {
        return readStatus;
    }

    public String getBookThumbnail() {
        return bookThumbnail;
    }

    public String getBookName() {
        return bookName;
    }

    public String getBookAuthor() {
        return bookAuthor;
    }

    public String getBookPress() {
        return bookPress;
    }

    public String getBookMessage() {
        return bookMessage;
    }

    public String getBookAddress() {
        return bookAddress;
    }

    public String getBookDate() {
        return bookDate;
    }

    public String getBookRent() {
        return bookRent;
    }

    public String getBookDeposit() {
        return bookDeposit;
    }
}
