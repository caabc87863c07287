package com.alvatix.yaerread.bean;

/**
 * The user profile returned by /app/user/getInfo.
 */
public class InfoBean {
    private double userGold;
    private int isPay;
    private int userVipStatus;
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

    public void setUserGold(double userGold) {
        this.userGold = userGold;
    }

    public int getIsPay() {
        return isPay;
    }

    public void setIsPay(int isPay) {
        this.isPay = isPay;
    }

    public int getUserVipStatus() {
        return userVipStatus;
    }

    public void setUserVipStatus(int userVipStatus) {
        this.userVipStatus = userVipStatus;
    }

    public long getUserVipEndDate() {
        return userVipEndDate;
    }

    public void setUserVipEndDate(long userVipEndDate) {
        this.userVipEndDate = userVipEndDate;
    }

    public int getUserVipId() {
        return userVipId;
    }

    public void setUserVipId(int userVipId) {
        this.userVipId = userVipId;
    }

    public String getLoginName() {
        return loginName;
    }

    public void setLoginName(String loginName) {
        this.loginName = loginName;
    }

    public String getUserHeadimage() {
        return userHeadimage;
    }

    public void setUserHeadimage(String userHeadimage) {
        this.userHeadimage = userHeadimage;
    }

    public String getUserNickname() {
        return userNickname;
    }

    public void setUserNickname(String userNickname) {
        this.userNickname = userNickname;
    }

    public String getUserBirthday() {
        return userBirthday;
    }

    public void setUserBirthday(String userBirthday) {
        this.userBirthday = userBirthday;
    }

    public int getUserSex() {
        return userSex;
    }

    public void setUserSex(int userSex) {
        this.userSex = userSex;
    }

    public int getUserVerifyStatus() {
        return userVerifyStatus;
    }

    public void setUserVerifyStatus(int userVerifyStatus) {
        this.userVerifyStatus = userVerifyStatus;
    }
}
