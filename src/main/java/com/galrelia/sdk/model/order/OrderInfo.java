/*
 * Serializable order record that extends DeviceInfo2 with string fields, an int money amount, a
 * long drce value, a currency string and an osn string. Getters return the stored values
 * unchanged. Setters check nothing and return this, so callers can chain them into one expression.
 * The nested Currency class supplies two currency values, taken from XpJni when the class is
 * initialized.
 */
package com.galrelia.sdk.model.order;

import com.galrelia.sdk.DeviceInfo2;
import com.welvinix.sdk.XpJni;

import java.io.Serializable;

public class OrderInfo extends DeviceInfo2 implements Serializable {

    private String dsid;
    private String dsn;
    private String dsname;

    private String dext;
    private String dpid;
    private String dpname;
    private String dpdesc;
    /**
     * Deprecated, but still a serialized field, so removing it would change the serialized form of
     * the class.
     */
    @Deprecated
    private int dradio;
    /**
     * Held as a long, while money below is an int.
     */
    private long drce;

    /**
     * Stays 0 when setMoney is never called; it is a plain int with no unit recorded here.
     */
    private int money;

    /**
     * Any string is accepted; Currency offers two ready-made values, and nothing checks that this
     * holds one of them.
     */
    private String currency;

    private String drid;
    private String drname;
    /**
     * Kept as a String, unlike the int money field.
     */
    private String drmoney;
    private String drvip;
    private String drlevel;

    private String osn;

    public String getCurrency() {
        return currency;
    }

    public String getDext() {
        return dext;
    }

    public String getDpdesc() {
        return dpdesc;
    }

    public String getDpid() {
        return dpid;
    }

    public String getDpname() {
        return dpname;
    }

    @Deprecated
    public int getDradio() {
        return dradio;
    }

    public long getDrce() {
        return drce;
    }

    public String getDrid() {
        return drid;
    }

    public String getDrlevel() {
        return drlevel;
    }

    public String getDrmoney() {
        return drmoney;
    }

    public String getDrname() {
        return drname;
    }

    public String getDrvip() {
        return drvip;
    }

    public String getDsid() {
        return dsid;
    }

    public String getDsn() {
        return dsn;
    }

    public String getDsname() {
        return dsname;
    }

    public int getMoney() {
        return money;
    }

    public String getOsn() {
        return osn;
    }

    /**
     * Returns the same object, so new OrderInfo().setMoney(100).setCurrency(Currency.USD) sets
     * both fields and yields that one OrderInfo.
     */
    public OrderInfo setCurrency(String currency) {
        this.currency = currency;
        return this;
    }

    public OrderInfo setDext(String dext) {
        this.dext = dext;
        return this;
    }

    public OrderInfo setDpdesc(String dpdesc) {
        this.dpdesc = dpdesc;
        return this;
    }

    public OrderInfo setDpid(String dpid) {
        this.dpid = dpid;
        return this;
    }

    public OrderInfo setDpname(String dpname) {
        this.dpname = dpname;
        return this;
    }

    @Deprecated
    public OrderInfo setDradio(int dradio) {
        this.dradio = dradio;
        return this;
    }

    public OrderInfo setDrce(long drce) {
        this.drce = drce;
        return this;
    }

    public OrderInfo setDrid(String drid) {
        this.drid = drid;
        return this;
    }

    public OrderInfo setDrlevel(String drlevel) {
        this.drlevel = drlevel;
        return this;
    }

    public OrderInfo setDrmoney(String drmoney) {
        this.drmoney = drmoney;
        return this;
    }

    public OrderInfo setDrname(String drname) {
        this.drname = drname;
        return this;
    }

    public OrderInfo setDrvip(String drvip) {
        this.drvip = drvip;
        return this;
    }

    public OrderInfo setDsid(String dsid) {
        this.dsid = dsid;
        return this;
    }

    public OrderInfo setDsn(String dsn) {
        this.dsn = dsn;
        return this;
    }

    public OrderInfo setDsname(String dsname) {
        this.dsname = dsname;
        return this;
    }

    public OrderInfo setMoney(int money) {
        this.money = money;
        return this;
    }

    public OrderInfo setOsn(String osn) {
        this.osn = osn;
        return this;
    }

    /**
     * The private constructor means this class is never instantiated; it exists only for its
     * constants.
     */
    public static class Currency {

        private Currency() {
        }

        /**
         * Filled when Currency is first initialized, so the first read of either constant triggers
         * the XpJni calls.
         */
        public static final String USD = XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{});

        public static final String KRW = XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{});
    }
}
