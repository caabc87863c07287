package com.alvatix.yaerread.bean;

/**
 * A user message; messageType 1 is a binding request.
 */
public class MessageBean {
    private int id;
    private int messageType;
    private String messageTitle;
    private String messageConent;
    private int readStatus;
    private long createTime;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getMessageType() {
        return messageType;
    }

    public void setMessageType(int messageType) {
        this.messageType = messageType;
    }

    public String getMessageTitle() {
        return messageTitle;
    }

    public void setMessageTitle(String messageTitle) {
        this.messageTitle = messageTitle;
    }

    public String getMessageConent() {
        return messageConent;
    }

    public void setMessageConent(String messageConent) {
        this.messageConent = messageConent;
    }

    public int getReadStatus() {
        return readStatus;
    }

    public void setReadStatus(int readStatus) {
        this.readStatus = readStatus;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }
}
