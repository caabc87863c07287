/*
 * Read-only reservation row: there are only getters, so each field keeps its Java default (0 or
 * null) unless it is filled from outside this class.
 */
package com.alvatix.yaerread.bean;

/**
 * A reservation row.
 */
public class AppointmentBean {
    private int id;
    private int reserveStatus;
    private String bookName;
    private String bookThumbnail;
    private long createTime;

    public int getId() {
        return id;
    }

    public int getReserveStatus() {
        return reserveStatus;
    }

    public String getBookName() {
        return bookName;
    }

    public String getBookThumbnail() {
        return bookThumbnail;
    }

    public long getCreateTime() {
        return createTime;
    }
}
