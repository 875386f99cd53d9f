/*
 * Serializable data holder for one order record; each field is read and written through plain
 * accessors. The deprecated accessors map older names onto current fields: setDoid and getDoid
 * share dsn, getDosn reads osn, setDmoney and getDmoney share money, and setDrLevel and getDrLevel
 * go through the string drlevel. No method checks values except the level and money conversions,
 * so callers own validation.
 */
package com.fenterex.lib.model.order;

import com.fenterex.BaseModel;

import java.io.Serializable;

public class LSOrder extends BaseModel implements Serializable {
    private String dext;
    /**
     * Whole-number amount; the deprecated float accessors convert to and from this field.
     */
    private int money;
    private long drce;
    private String dpdesc;
    private String dpid;
    private String dpname;
    private int dradio;
    private String drid;
    private String drlevel;
    private String drmoney;
    private String drname;
    private String drvip;
    private String dsn;
    private String dsid;
    private String dsname;
    @Deprecated
    private String dunit;
    private String osn;

    /**
     * Builds an int from every decimal digit in text, in order, dropping all other characters, so
     * "Lv1-2" gives 12 and "a1b2c3" gives 123. Null, blank or digit-free text gives 0. Digits that
     * together exceed the int range, such as eleven digits, make Integer.parseInt throw
     * NumberFormatException.
     */
    private int getNum(String text) {
        int result = 0;
        if (text != null && !text.trim().isEmpty()) {
            StringBuilder temp = new StringBuilder();
            for (int i = 0; i < text.length(); i++) {
                if (text.charAt(i) >= '0' && text.charAt(i) <= '9') {
                    temp.append(text.charAt(i));
                }
            }
            if (temp.length() != 0) {
                result = Integer.parseInt(temp.toString());
            }
        }
        return result;
    }

    public String getDext() {
        return this.dext;
    }

    /**
     * Widens the int money to float, so a stored 15 reads back as 15.0.
     */
    @Deprecated
    public float getDmoney() {
        return (float) getMoney();
    }

    @Deprecated
    public String getDoid() {
        return getDsn();
    }

    @Deprecated
    public String getDosn() {
        return getOsn();
    }

    public String getDpdesc() {
        return this.dpdesc;
    }

    public String getDpid() {
        return this.dpid;
    }

    public String getDpname() {
        return this.dpname;
    }

    /**
     * Reads the numeric level by pulling the digits out of drlevel through getNum, so a stored
     * "VIP3" gives 3 and null gives 0.
     */
    @Deprecated
    public int getDrLevel() {
        return getNum(getDrlevel());
    }

    public int getDradio() {
        return this.dradio;
    }

    public long getDrce() {
        return this.drce;
    }

    public String getDrid() {
        return this.drid;
    }

    public String getDrlevel() {
        return this.drlevel;
    }

    public String getDrmoney() {
        return this.drmoney;
    }

    public String getDrname() {
        return this.drname;
    }

    public String getDrvip() {
        return this.drvip;
    }

    public String getDsid() {
        return this.dsid;
    }

    public String getDsn() {
        return this.dsn;
    }

    public String getDsname() {
        return this.dsname;
    }

    @Deprecated
    public String getDunit() {
        return this.dunit;
    }

    public int getMoney() {
        return this.money;
    }

    public String getOsn() {
        return this.osn;
    }

    public void setDext(String ext) {
        this.dext = ext;
    }

    /**
     * Casts to int, which truncates toward zero: 9.99 is stored as 9 and -2.5 as -2.
     */
    @Deprecated
    public void setDmoney(float money) {
        setMoney((int) money);
    }

    @Deprecated
    public void setDoid(String doid) {
        setDsn(doid);
    }

    public void setDpdesc(String dpdesc) {
        this.dpdesc = dpdesc;
    }

    public void setDpid(String dpid) {
        this.dpid = dpid;
    }

    public void setDpname(String dpname) {
        this.dpname = dpname;
    }

    /**
     * Stores the level as its decimal string, so setDrLevel(7) followed by getDrLevel() returns 7.
     */
    @Deprecated
    public void setDrLevel(int drLevel) {
        setDrlevel(String.valueOf(drLevel));
    }

    public void setDradio(int dradio) {
        this.dradio = dradio;
    }

    public void setDrce(long drce) {
        this.drce = drce;
    }

    /**
     * Parses the text with Long.parseLong, so null, blank or non-numeric text throws
     * NumberFormatException and leaves drce unchanged.
     */
    @Deprecated
    public void setDrce(String drce) {
        this.drce = Long.parseLong(drce);
    }

    public void setDrid(String drid) {
        this.drid = drid;
    }

    public void setDrlevel(String drlevel) {
        this.drlevel = drlevel;
    }

    public void setDrmoney(String drmoney) {
        this.drmoney = drmoney;
    }

    public void setDrname(String drname) {
        this.drname = drname;
    }

    public void setDrvip(String drvip) {
        this.drvip = drvip;
    }

    public void setDsid(String dsid) {
        this.dsid = dsid;
    }

    public void setDsn(String dsn) {
        this.dsn = dsn;
    }

    public void setDsname(String dsname) {
        this.dsname = dsname;
    }

    @Deprecated
    public void setDunit(String dunit) {
        this.dunit = dunit;
    }

    public void setMoney(int money) {
        this.money = money;
    }

    public void setOsn(String osn) {
        this.osn = osn;
    }

}
