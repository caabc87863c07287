package com.alvatix.yaerread.bean;

/**
 * A customer service line.
 */
public class ContactServiceBean {
    private String title;
    private String phone;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
}
