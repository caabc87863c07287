/*
 * Holds one borrow record: an int id, a status code, the book's name and thumbnail, and three long
 * timestamps for borrowing, due return and actual return. The class does no arithmetic on these
 * times, so overdue checks or durations must be computed by callers.
 */
package com.alvatix.yaerread.bean;

public class BorrowBean{
    /**
     * An int here, whereas the share beans use a String id.
     */
    private int id;
    private int borrowStatus;
    /**
     * The time unit and epoch are not fixed by this class; the three time fields only keep
     * whatever long values were set.
     */
    private long borrowTime;
    private long shouldReturnTime;
    private String bookName;
    private String bookThumbnail;
    /**
     * Reads 0 until set, so a caller cannot tell "not yet returned" apart from a real value of 0
     * using this field alone.
     */
    private long realReturnTime;

    public long getRealReturnTime() {
        return realReturnTime;
    }

    public void setRealReturnTime(long realReturnTime) {
        this.realReturnTime = realReturnTime;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getBorrowStatus() {
        return borrowStatus;
    }

    public void setBorrowStatus(int borrowStatus) {
        this.borrowStatus = borrowStatus;
    }

    public long getBorrowTime() {
        return borrowTime;
    }

    public void setBorrowTime(long borrowTime) {
        this.borrowTime = borrowTime;
    }

    public long getShouldReturnTime() {
        return shouldReturnTime;
    }

    public void setShouldReturnTime(long shouldReturnTime) {
        this.shouldReturnTime = shouldReturnTime;
    }

    public String getBookThumbnail() {
        return bookThumbnail;
    }

    public void setBookThumbnail(String bookThumbnail) {
        this.bookThumbnail = bookThumbnail;
    }

    public String getBookName() {
        return bookName;
    }

    public void setBookName(String bookName) {
        this.bookName = bookName;
    }
}
