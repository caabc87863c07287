/*
 * Holds one user's reading-growth summary: profile picture and nickname, counts and ranks, a ratio
 * string and a category breakdown object. Counts and ranks come in overall and weekly pairs. These
 * are userNum and totalNum alongside userWeekNum and totalWeekNum, and userClassRank and
 * userSchoolRank alongside userClassWeekRank and userSchoolWeekRank. Every value is stored exactly
 * as set; nothing is computed between fields.
 */
package com.alvatix.yaerread.bean;

public class GrowthRecordBean {

    private String userHeadPic;
    private String userNickname;
    /**
     * An int, not a date type, so any formatting or age calculation is left to callers.
     */
    private int userBirthday;
    private int userNum;
    private int totalNum;
    /**
     * Kept as a string and not derived from userNum and totalNum here. Changing either count does
     * not update it.
     */
    private String userRatio;
    private int userWeekNum;
    private int totalWeekNum;
    /**
     * Unset ranks read 0, which callers must not confuse with a real rank.
     */
    private int userClassRank;
    /**
     * Stored independently of the rank fields; the class never checks that a rank is at most this
     * count.
     */
    private int joinNum;
    private int userSchoolRank;
    private int userClassWeekRank;
    private int userSchoolWeekRank;
    /**
     * Passed through as-is; the getter can return null when no breakdown was set.
     */
    private CategoryRatioBean categoryRatio;

    public String getUserRatio() {
        return userRatio;
    }

    public void setUserRatio(String userRatio) {
        this.userRatio = userRatio;
    }

    public int getUserWeekNum() {
        return userWeekNum;
    }

    public void setUserWeekNum(int userWeekNum) {
        this.userWeekNum = userWeekNum;
    }

    public String getUserNickname() {
        return userNickname;
    }

    public void setUserNickname(String userNickname) {
        this.userNickname = userNickname;
    }

    public int getUserClassRank() {
        return userClassRank;
    }

    public void setUserClassRank(int userClassRank) {
        this.userClassRank = userClassRank;
    }

    public int getUserBirthday() {
        return userBirthday;
    }

    public void setUserBirthday(int userBirthday) {
        this.userBirthday = userBirthday;
    }

    public int getTotalWeekNum() {
        return totalWeekNum;
    }

    public void setTotalWeekNum(int totalWeekNum) {
        this.totalWeekNum = totalWeekNum;
    }

    public int getTotalNum() {
        return totalNum;
    }

    public void setTotalNum(int totalNum) {
        this.totalNum = totalNum;
    }

    public String getUserHeadPic() {
        return userHeadPic;
    }

    public void setUserHeadPic(String userHeadPic) {
        this.userHeadPic = userHeadPic;
    }

    public int getUserNum() {
        return userNum;
    }

    public void setUserNum(int userNum) {
        this.userNum = userNum;
    }

    public int getUserSchoolRank() {
        return userSchoolRank;
    }

    public void setUserSchoolRank(int userSchoolRank) {
        this.userSchoolRank = userSchoolRank;
    }

    public int getJoinNum() {
        return joinNum;
    }

    public void setJoinNum(int joinNum) {
        this.joinNum = joinNum;
    }

    public int getUserClassWeekRank() {
        return userClassWeekRank;
    }

    public void setUserClassWeekRank(int userClassWeekRank) {
        this.userClassWeekRank = userClassWeekRank;
    }

    public int getUserSchoolWeekRank() {
        return userSchoolWeekRank;
    }

    public void setUserSchoolWeekRank(int userSchoolWeekRank) {
        this.userSchoolWeekRank = userSchoolWeekRank;
    }

    public CategoryRatioBean getCategoryRatio() {
        return categoryRatio;
    }

    public void setCategoryRatio(CategoryRatioBean categoryRatio) {
        this.categoryRatio = categoryRatio;
    }

}
