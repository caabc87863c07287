/*
 * Carries the book details shown after a scan-to-borrow lookup: id, name, thumbnail, deposit, rent
 * and a reservation code. Implementing Serializable lets a whole instance go through Java
 * serialization, for example into a Bundle, instead of passing each field on its own.
 */
package com.alvatix.yaerread.bean;

import java.io.Serializable;

public class ScanBorrowBean implements Serializable {
    private int bookId;
    private String bookName;
    private String bookThumbnail;
    /**
     * Deposit and rent are doubles, so sums such as deposit plus rent can carry binary rounding
     * error.
     */
    private double bookDeposit;
    private double bookRent;
    /**
     * An int code, not a boolean; it is 0 when unset and is not interpreted here.
     */
    private int isReserve;

    public int getBookId() {
        return bookId;
    }

    public void setBookId(int bookId) {
        this.bookId = bookId;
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

    public double getBookDeposit() {
        return bookDeposit;
    }

    public void setBookDeposit(double bookDeposit) {
        this.bookDeposit = bookDeposit;
    }

    public double getBookRent() {
        return bookRent;
    }

    public void setBookRent(double bookRent) {
        this.bookRent = bookRent;
    }

    public int getIsReserve() {
        return isReserve;
    }

    public void setIsReserve(int isReserve) {
        this.isReserve = isReserve;
    }
}
