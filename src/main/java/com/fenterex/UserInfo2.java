/*
 * Holds one account's login data as plain fields, each read and written through its own getter and
 * setter, with no checks and no derived values.
 */
package com.fenterex;

/**
 * The logged-in account. Stored as JSON through ReflectJsonConverter, field by field.
 */
public class UserInfo2 {
    private String account;
    private String password;
    private String uid;
    private String token;
    private String nick;
    private String phone;
    private String idcard;
    private String email;
    /**
     * Money is kept as text, so it is stored in whatever form it arrives in rather than parsed.
     */
    private String money;
    private String appname;
    /**
     * Platform and loginTime are primitives, so an object made by the empty constructor holds 0 in
     * both while every string field is null.
     */
    private int platform;
    private long loginTime;

    /**
     * The empty constructor leaves every field at its default; values arrive only through the
     * setters.
     */
    public UserInfo2() {
    }

    /**
     * Each setter stores its argument as given, null or empty strings included, and each getter
     * returns the stored value.
     */
    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getNick() {
        return nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getIdcard() {
        return idcard;
    }

    public void setIdcard(String idcard) {
        this.idcard = idcard;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getAppname() {
        return appname;
    }

    public void setAppname(String appname) {
        this.appname = appname;
    }

    public int getPlatform() {
        return platform;
    }

    public void setPlatform(int platform) {
        this.platform = platform;
    }

    public long getLoginTime() {
        return loginTime;
    }

    public void setLoginTime(long loginTime) {
        this.loginTime = loginTime;
    }
}
