/*
 * Read-only list entry for a library book: id, title, author and cover address, with getters only.
 */
package com.alvatix.yaerread.bean;

/**
 * A library book row.
 */
public class ReadBean {
    private int id;
    private String bookName;
    private String bookAuthor;
    private String bookThumbnail;

    public int getId() {
        return id;
    }

    public String getBookName() {
        return bookName;
    }

    public String getBookAuthor() {
        return bookAuthor;
    }

    public String getBookThumbnail() {
        return bookThumbnail;
    }
}
