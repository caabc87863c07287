/*
 * Read-only detail of one reservation: the book's facts, its address, the reservation number and
 * the creation time, exposed through getters only.
 */
package com.alvatix.yaerread.bean;

/**
 * Reservation detail.
 */
public class BookAppointmentBean {
    private int bookId;
    private String bookThumbnail;
    private String bookName;
    private String bookAuthor;
    private String bookPress;
    private String bookMessage;
    private String bookAddress;
    /**
     * Kept as text rather than parsed into a number.
     */
    private String reserveNo;
    /**
     * bookDate is plain text while createTime is a long, so only createTime can be handled as a
     * timestamp here.
     */
    private String bookDate;
    private long createTime;

    public int getBookId() {
        return bookId;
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

    public String getReserveNo() {
        return reserveNo;
    }

    public String getBookDate() {
        return bookDate;
    }

    public long getCreateTime() {
        return createTime;
    }
}
