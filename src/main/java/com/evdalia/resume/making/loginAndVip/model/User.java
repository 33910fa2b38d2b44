/*
 * Carries one account record as mutable fields, each with a getter and a setter. Nothing is
 * validated, converted or derived, so every value reads back exactly as it was last set. Almost
 * every field is a String, including the dates, the verification flags and the VIP duration, so
 * any parsing falls to whoever reads them. Until they are set, the String fields are null, isVip
 * is 0 and openVipFaild is false.
 */
package com.evdalia.resume.making.loginAndVip.model;

public class User {

    private String appid;
    /**
     * Dates are kept as text; no format is enforced and no order between createDate and updateDate
     * is checked.
     */
    private String createDate;
    private String email;
    /**
     * Stored as a String rather than a boolean, so the values it can hold depend entirely on what
     * callers put in.
     */
    private String emailVerified;
    private String fromType;
    private String isOldUser;
    /**
     * The only int field. It defaults to 0, and setIsVip accepts any int with no link to vipType,
     * vipDay or vipDeadline.
     */
    private int isVip;
    private String loginType;
    private String mobilePhoneNumber;
    private String mobilePhoneNumberVerified;
    private String nickName;
    private String orderNo;
    private String password;
    private String remark;
    private String state;
    private String updateDate;
    private String username;
    /**
     * The VIP day count and deadline are text too, and setting one does not update the other.
     */
    private String vipDay;
    private String vipDeadline;
    private String vipType;
    /**
     * A primitive boolean, so it is false unless set; its getter uses the is prefix rather than
     * get.
     */
    private boolean openVipFaild;


    public String getAppid() {
        return appid;
    }

    public String getCreateDate() {
        return createDate;
    }

    public String getEmail() {
        return email;
    }

    public String getEmailVerified() {
        return emailVerified;
    }

    public String getFromType() {
        return fromType;
    }

    public String getIsOldUser() {
        return isOldUser;
    }

    public int getIsVip() {
        return isVip;
    }

    public String getLoginType() {
        return loginType;
    }

    public String getMobilePhoneNumber() {
        return mobilePhoneNumber;
    }

    public String getMobilePhoneNumberVerified() {
        return mobilePhoneNumberVerified;
    }

    public String getNickName() {
        return nickName;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public String getPassword() {
        return password;
    }

    public String getRemark() {
        return remark;
    }

    public String getState() {
        return state;
    }

    public String getUpdateDate() {
        return updateDate;
    }

    public String getUsername() {
        return username;
    }

    public String getVipDay() {
        return vipDay;
    }

    public String getVipDeadline() {
        return vipDeadline;
    }

    public String getVipType() {
        return vipType;
    }

    public boolean isOpenVipFaild() {
        return openVipFaild;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setEmailVerified(String emailVerified) {
        this.emailVerified = emailVerified;
    }

    public void setFromType(String fromType) {
        this.fromType = fromType;
    }

    public void setIsOldUser(String isOldUser) {
        this.isOldUser = isOldUser;
    }

    public void setIsVip(int isVip) {
        this.isVip = isVip;
    }

    public void setLoginType(String loginType) {
        this.loginType = loginType;
    }

    public void setMobilePhoneNumber(String mobilePhoneNumber) {
        this.mobilePhoneNumber = mobilePhoneNumber;
    }

    public void setMobilePhoneNumberVerified(String mobilePhoneNumberVerified) {
        this.mobilePhoneNumberVerified = mobilePhoneNumberVerified;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setOpenVipFaild(boolean openVipFaild) {
        this.openVipFaild = openVipFaild;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    /**
     * Stores the given value unchanged; no hashing or checking happens in this class.
     */
    public void setPassword(String password) {
        this.password = password;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setUpdateDate(String updateDate) {
        this.updateDate = updateDate;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setVipDay(String vipDay) {
        this.vipDay = vipDay;
    }

    public void setVipDeadline(String vipDeadline) {
        this.vipDeadline = vipDeadline;
    }

    public void setVipType(String vipType) {
        this.vipType = vipType;
    }
}
