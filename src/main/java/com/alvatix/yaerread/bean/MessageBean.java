/*
 * Read-only message: type, title, body, read status and creation time.
 */
package com.alvatix.yaerread.bean;

/**
 * A user message; messageType 1 is a binding request.
 */
public class MessageBean {
    private int id;
    private int messageType;
    private String messageTitle;
    private String messageConent;
    /**
     * A raw int code; this class does not say which value means read.
     */
    private int readStatus;
    private long createTime;

    public int getId() {
        return id;
    }

    public int getMessageType() {
        return messageType;
    }

    public String getMessageTitle() {
        return messageTitle;
    }

    public String getMessageConent() {
        return messageConent;
    }

    public int getReadStatus() {
        return readStatus;
    }

    public long getCreateTime() {
        return createTime;
    }
}
