/*
 * Read-only pair of a display title and a phone number kept as text.
 */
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

    public String getPhone() {
        return phone;
    }
}
