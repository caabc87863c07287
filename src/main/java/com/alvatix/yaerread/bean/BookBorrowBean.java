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
    private String bookcaseAddress;
    private String borrowNo;
    private String bookDate;
    private long borrowTime;
    private long shouldReturnTime;
    private long realReturnTime;
    private int isOverdue;
    private String overdueMoney;

    public int getBookId() {
        return bookId;
    }

    public void setBookId(int bookId) {
        this.bookId = bookId;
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

    public String getBookAuthor() {
        return bookAuthor;
    }

    public void setBookAuthor(String bookAuthor) {
        this.bookAuthor = bookAuthor;
    }

    public String getBookPress() {
        return bookPress;
    }

    public void setBookPress(String bookPress) {
        this.bookPress = bookPress;
    }

    public String getBookMessage() {
        return bookMessage;
    }

    public void setBookMessage(String bookMessage) {
        this.bookMessage = bookMessage;
    }

    public String getBookcaseAddress() {
        return bookcaseAddress;
    }

    public void setBookcaseAddress(String bookcaseAddress) {
        this.bookcaseAddress = bookcaseAddress;
    }

    public String getBorrowNo() {
        return borrowNo;
    }

    public void setBorrowNo(String borrowNo) {
        this.borrowNo = borrowNo;
    }

    public String getBookDate() {
        return bookDate;
    }

    public void setBookDate(String bookDate) {
        this.bookDate = bookDate;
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

    public long getRealReturnTime() {
        return realReturnTime;
    }

    public void setRealReturnTime(long realReturnTime) {
        this.realReturnTime = realReturnTime;
    }

    public int getIsOverdue() {
        return isOverdue;
    }

    public void setIsOverdue(int isOverdue) {
        this.isOverdue = isOverdue;
    }

    public String getOverdueMoney() {
        return overdueMoney;
    }

    public void setOverdueMoney(String overdueMoney) {
        this.overdueMoney = overdueMoney;
    }
}
