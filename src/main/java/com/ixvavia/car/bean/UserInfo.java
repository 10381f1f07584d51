/*
 * Holds the signed-in user's account data: identity, contact details, tokens, balance, login time
 * and membership dates. Gson annotations map the keys use_end_date and userType onto fields with
 * other names. equals and hashCode compare only id. getUserType and getDateStatus replace missing
 * values with defaults.
 */
package com.ixvavia.car.bean;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

public class UserInfo {
    private Long id;
    private String userName;
    private String email;
    private String passWord;
    private String phone;
    private String create_time;
    private String pushToken;
    private int registerType;
    private int gender;
    private String token;
    private int userMoney;
    private String verifyCode;
    /**
     * The JSON key use_end_date fills this field, while its getter and setter keep the field's own
     * name.
     */
    @SerializedName("use_end_date")
    private String use_end_time;
    private long loginTime;
    /**
     * Starts at 0 unless the constructor or setIsLogout sets it.
     */
    private int isLogout = 0;
    private String headImage;
    /**
     * Boxed, with a default of 1. It can still become null through the constructor or setter, and
     * getDateStatus treats null as 1.
     */
    private Integer DateStatus = 1;
    /**
     * Read from the JSON key userType. It may be set to null, which getUserType reports as 0.
     */
    @SerializedName("userType")
    private Integer UserType = 0;/////////用户类型 0普通用户 1租车用户

    public UserInfo() {

    }

    /**
     * Parameters follow field order except headImage, which comes before loginTime. dateStatus and
     * userType are stored as given, including null.
     */
    public UserInfo(Long id, String userName, String email, String passWord, String phone, String create_time, String pushToken, int registerType, int gender, String token, int userMoney, String verifyCode, String use_end_time, String headImage, long loginTime, int isLogout, Integer dateStatus, Integer userType) {
        this.id = id;
        this.userName = userName;
        this.email = email;
        this.passWord = passWord;
        this.phone = phone;
        this.create_time = create_time;
        this.pushToken = pushToken;
        this.registerType = registerType;
        this.gender = gender;
        this.token = token;
        this.userMoney = userMoney;
        this.verifyCode = verifyCode;
        this.use_end_time = use_end_time;
        this.headImage = headImage;
        this.loginTime = loginTime;
        this.isLogout = isLogout;
        DateStatus = dateStatus;
        UserType = userType;
    }

    public String getHeadImage() {
        return headImage;
    }

    public void setHeadImage(String headImage) {
        this.headImage = headImage;
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPassWord() {
        return this.passWord;
    }

    public void setPassWord(String passWord) {
        this.passWord = passWord;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getPushToken() {
        return pushToken;
    }

    public void setPushToken(String pushToken) {
        this.pushToken = pushToken;
    }

    public int getRegisterType() {
        return registerType;
    }

    public void setRegisterType(int registerType) {
        this.registerType = registerType;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public int getUserMoney() {
        return userMoney;
    }

    public void setUserMoney(int userMoney) {
        this.userMoney = userMoney;
    }

    public String getVerifyCode() {
        return verifyCode;
    }

    public void setVerifyCode(String verifyCode) {
        this.verifyCode = verifyCode;
    }

    public String getUse_end_time() {
        return use_end_time;
    }

    public void setUse_end_time(String use_end_time) {
        this.use_end_time = use_end_time;
    }

    public long getLoginTime() {
        return loginTime;
    }

    public void setLoginTime(long loginTime) {
        this.loginTime = loginTime;
    }

    public int getIsLogout() {
        return this.isLogout;
    }

    public void setIsLogout(int isLogout) {
        this.isLogout = isLogout;
    }

    public int getGender() {
        return this.gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public Integer getUserType() {
        return UserType == null ? 0 : UserType;
    }

    public void setUserType(Integer userType) {
        UserType = userType;
    }

    /**
     * Covers id through isLogout only, leaving out gender, headImage, DateStatus and UserType.
     */
    @Override
    public String toString() {
        return "UserInfo{" +
                "id=" + id +
                ", userName='" + userName + '\'' +
                ", email='" + email + '\'' +
                ", passWord='" + passWord + '\'' +
                ", phone='" + phone + '\'' +
                ", create_time='" + create_time + '\'' +
                ", pushToken='" + pushToken + '\'' +
                ", registerType=" + registerType +
                ", token='" + token + '\'' +
                ", userMoney=" + userMoney +
                ", verifyCode='" + verifyCode + '\'' +
                ", use_end_time='" + use_end_time + '\'' +
                ", loginTime=" + loginTime +
                ", isLogout=" + isLogout +
                '}';
    }

    /**
     * Returns 1 whenever use_end_time is null or empty, whatever DateStatus holds: use_end_time ""
     * with DateStatus 0 gives 1, while a non-empty date with DateStatus 0 gives 0. A null
     * DateStatus also gives 1. Unboxing happens only after the null check.
     */
    public int getDateStatus() {
        if (TextUtils.isEmpty(getUse_end_time()) || DateStatus == null)
            return 1;
        return DateStatus;
    }

    public void setDateStatus(Integer dateStatus) {
        DateStatus = dateStatus;
    }

    /**
     * Two users are equal when their ids are equal or both ids are null, regardless of every other
     * field. Because it uses getClass rather than instanceof, a subclass instance never equals a
     * plain UserInfo.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        UserInfo userInfo = (UserInfo) o;

        return id != null ? id.equals(userInfo.id) : userInfo.id == null;

    }

    /**
     * Uses only id, matching equals, so equal objects share a hash; a null id hashes to 0.
     */
    @Override
    public int hashCode() {
        return id != null ? id.hashCode() : 0;
    }
}
