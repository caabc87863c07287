/*
 * Read-only record of one borrowing: the book's facts, where it is kept, the borrow number, and
 * three timestamps for the borrowing, the due date and the actual return.
 */
package com.alvatix.yaerread.bean;

/**
 * Borrow detail; times in ms, 0 = unset.
 */
public class BookBorrowBean {
    private int bookId;
    private String bookThumbnail;
    private String bookName;
    private String bookAuthor;
    private String bookPress;
    private String bookMessage;
    /**
     * Named bookcaseAddress here, unlike bookAddress in BookAppointmentBean and BookDetailBean, so
     * code moving between these beans must use the matching getter.
     */
    private String bookcaseAddress;
    private String borrowNo;
    private String bookDate;
    private long borrowTime;
    private long shouldReturnTime;
    private long realReturnTime;
    /**
     * An int code rather than a boolean; this class gives no meaning to its values.
     */
    private int isOverdue;
    /**
     * Text, not a number, so no arithmetic or rounding is done on the amount in this class.
     */
    private String overdueMoney;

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

    public String getBookcaseAddress() {
        return bookcaseAddress;
    }

    public String getBorrowNo() {
        return borrowNo;
    }

    public String getBookDate() {
        return bookDate;
    }

    public long getBorrowTime() {
        return borrowTime;
    }

    public long getShouldReturnTime() {
        return shouldReturnTime;
    }

    public long getRealReturnTime() {
        return realReturnTime;
    }

    public int getIsOverdue() {
        return isOverdue;
    }

    public String getOverdueMoney() {
        return overdueMoney;
    }
}
