/*
 * Mutable user account record holding login identifiers, credentials, contact details, a balance
 * string, the login time and the login platform. Equality compares the nine string fields,
 * treating null and empty strings as the same, and ignores platform and loginTime. toString
 * renders the object as JSON through ReflectJsonSerializer. Only setPlatform returns the instance;
 * the other setters return nothing.
 */
package com.galrelia.sdk;

import java.util.Objects;

public class UserInfo2 implements Cloneable {
    private String account;
    private String email;
    private String idcard;
    private long loginTime;
    private String money;
    private String nickName;
    private String password;
    private String phone;
    private int platform;
    private String token;
    private String uid;

    /**
     * Parameter order differs from field order: platform comes second and email comes last, after
     * loginTime.
     */
    public UserInfo2(String account, int platform, String token, String uid, String nickName, String phone, String password, String idcard, String money, long loginTime, String email) {
        this.account = account;
        this.token = token;
        this.uid = uid;
        this.nickName = nickName;
        this.phone = phone;
        this.password = password;
        this.idcard = idcard;
        this.money = money;
        this.loginTime = loginTime;
        this.platform = platform;
        this.email = email;
    }

    /**
     * Null and empty count as equal: (null, "") and ("", "") are equal, while ("a", "") is not.
     */
    public static boolean equalsIgnoreNullOrEmpty(String first, String second) {
        return Objects.equals(nullIfEmpty(first), nullIfEmpty(second));
    }

    public static String nullIfEmpty(String value) {
        if (value == null || value.isEmpty()) {
            return null;
        }
        return value;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof UserInfo2) {
            UserInfo2 userInfo2 = (UserInfo2) obj;
            // The other record's fields are read through its getters, and the chain stops at the
            // first mismatch. Two records that differ only in platform or loginTime are equal.
            if (equalsIgnoreNullOrEmpty(this.token, userInfo2.getToken()) && equalsIgnoreNullOrEmpty(this.uid, userInfo2.getUid()) && equalsIgnoreNullOrEmpty(this.nickName, userInfo2.getNickName()) && equalsIgnoreNullOrEmpty(this.phone, userInfo2.getPhone()) && equalsIgnoreNullOrEmpty(this.password, userInfo2.getPassword()) && equalsIgnoreNullOrEmpty(this.account, userInfo2.getAccount()) && equalsIgnoreNullOrEmpty(this.idcard, userInfo2.getIdcard()) && equalsIgnoreNullOrEmpty(this.email, userInfo2.getEmail()) && equalsIgnoreNullOrEmpty(this.money, userInfo2.getMoney())) {
                return true;
            }
        }
        return false;
    }

    public String getAccount() {
        return this.account;
    }

    public String getEmail() {
        return this.email;
    }

    public String getIdcard() {
        return this.idcard;
    }

    public long getLoginTime() {
        return this.loginTime;
    }

    public String getMoney() {
        return this.money;
    }

    public String getNickName() {
        return this.nickName;
    }

    public String getPassword() {
        return this.password;
    }

    public String getPhone() {
        return this.phone;
    }

    public int getPlatform() {
        return this.platform;
    }

    public String getToken() {
        return this.token;
    }

    public String getUid() {
        return this.uid;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setIdcard(String idcard) {
        this.idcard = idcard;
    }

    public void setLoginTime(long loginTime) {
        this.loginTime = loginTime;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    /**
     * Unlike the other setters, this returns the same instance so a call can be chained.
     */
    public UserInfo2 setPlatform(int platform) {
        this.platform = platform;
        return this;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    @Override
    public String toString() {
        return ReflectJsonSerializer.toJson(this);
    }
}
