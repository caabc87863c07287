/*
 * Read-only profile snapshot: gold balance, payment and VIP state, login and display details, sex
 * and verification status, exposed through getters only.
 */
package com.alvatix.yaerread.bean;

/**
 * The user profile returned by /app/user/getInfo.
 */
public class InfoBean {
    /**
     * A double, so fractional balances are kept as received.
     */
    private double userGold;
    private int isPay;
    private int userVipStatus;
    /**
     * A long, unlike userBirthday which is plain text, so only the VIP end date can be handled as
     * a timestamp.
     */
    private long userVipEndDate;
    private int userVipId;
    private String loginName;
    private String userHeadimage;
    private String userNickname;
    private String userBirthday;
    private int userSex;
    private int userVerifyStatus;

    public double getUserGold() {
        return userGold;
    }

    public int getIsPay() {
        return isPay;
    }

    public int getUserVipStatus() {
        return userVipStatus;
    }

    public long getUserVipEndDate() {
        return userVipEndDate;
    }

    public int getUserVipId() {
        return userVipId;
    }

    public String getLoginName() {
        return loginName;
    }

    public String getUserHeadimage() {
        return userHeadimage;
    }

    public String getUserNickname() {
        return userNickname;
    }

    public String getUserBirthday() {
        return userBirthday;
    }

    public int getUserSex() {
        return userSex;
    }

    public int getUserVerifyStatus() {
        return userVerifyStatus;
    }
}
