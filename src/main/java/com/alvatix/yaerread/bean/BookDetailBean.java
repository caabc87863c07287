package com.alvatix.yaerread.bean;

/**
 * Library book detail; bookRent and bookDeposit are numeric strings passed on as extras.
 */
public class BookDetailBean {
    private int id;
    private int readStatus;
    private String bookThumbnail;
    private String bookName;
    private String bookAuthor;
    private String bookPress;
    private String bookMessage;
    private String bookAddress;
    private String bookDate;
    private String bookRent;
    private String bookDeposit;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getReadStatus() {
        return readStatus;
    }

    public void setReadStatus(int readStatus) {
        this.readStatus = readStatus;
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

    public String getBookAddress() {
        return bookAddress;
    }

    public void setBookAddress(String bookAddress) {
        this.bookAddress = bookAddress;
    }

    public String getBookDate() {
        return bookDate;
    }

    public void setBookDate(String bookDate) {
        this.bookDate = bookDate;
    }

    public String getBookRent() {
        return bookRent;
    }

    public void setBookRent(String bookRent) {
        this.bookRent = bookRent;
    }

    public String getBookDeposit() {
        return bookDeposit;
    }

    public void setBookDeposit(String bookDeposit) {
        this.bookDeposit = bookDeposit;
    }
}
