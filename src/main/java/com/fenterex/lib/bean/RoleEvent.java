/*
 * Holds one role-related log event: an eid code kept by LSLogActionData, plus server, role and
 * social fields, most of them strings. It can be filled from a JSON object or through fluent
 * setters that return this. It is converted two ways, toJSONObject for a JSON object and
 * toLSEventData for the LSEventData model, and each takes a different subset of the fields.
 */
package com.fenterex.lib.bean;

import com.fenterex.lib.model.LSEventData;
import com.decoder.StringDecoder;

import org.json.JSONException;
import org.json.JSONObject;

public class RoleEvent
extends LSLogActionData {
    /**
     * Event ids for the constructor or setEid; nothing here checks the value, so any int is
     * accepted.
     */
    public static final int LOG_EID_BATTLE = 402;
    public static final int LOG_EID_CREATE = 400;
    public static final int LOG_EID_ENTER = 401;
    public static final int LOG_EID_FRIEND = 404;
    public static final int LOG_EID_PARTY = 403;
    public static final int LOG_EID_ROLE = 405;
    private String dbattle;
    /**
     * Taken with opt, so it may be any JSON value or null; toLSEventData passes it on, but
     * toJSONObject never writes it.
     */
    private Object dext;
    private String djob;
    private String dparty;
    private String dptxt;
    private String drate;
    /**
     * Kept as text, and the long setter always yields a non-empty string, such as "0" for zero.
     */
    private String drce;
    private String drfriend;
    private String drid;
    private String drlevel;
    private String drmoney;
    private String drname;
    private String drvip;
    /**
     * Zero counts as unset here and for type: toJSONObject writes either one only when it is
     * non-zero.
     */
    private int dst;
    private String dsid;
    private String dsname;
    private int type;

    public RoleEvent(int eid) {
        super(eid);
    }

    /**
     * Reads the eid first through this(...), then fills every other field. optString gives "" and
     * optInt or optLong give 0 for a missing key, so absent fields end up empty or zero rather
     * than null, except dext, which opt leaves null.
     */
    public RoleEvent(JSONObject json) {
        this(json.optInt(StringDecoder.decode(new byte[]{}, new byte[]{})));
        // setDext comes last because it returns void and ends the chain. Example: JSON holding
        // only an eid of 401 yields eid 401, empty text fields, drce "0" via the long setter, dst
        // and type 0, and dext null.
        this.setDsid(json.optString(StringDecoder.decode(new byte[]{}, new byte[]{}))).setDsname(json.optString(StringDecoder.decode(new byte[]{}, new byte[]{}))).setDrid(json.optString(StringDecoder.decode(new byte[]{}, new byte[]{}))).setDrname(json.optString(StringDecoder.decode(new byte[]{}, new byte[]{}))).setDrlevel(json.optString(StringDecoder.decode(new byte[]{}, new byte[]{}))).setDrmoney(json.optString(StringDecoder.decode(new byte[]{}, new byte[]{}))).setDrvip(json.optString(StringDecoder.decode(new byte[]{}, new byte[]{}))).setDjob(json.optString(StringDecoder.decode(new byte[]{}, new byte[]{}))).setDparty(json.optString(StringDecoder.decode(new byte[]{}, new byte[]{}))).setDrce(json.optLong(StringDecoder.decode(new byte[]{}, new byte[]{}))).setType(json.optInt(StringDecoder.decode(new byte[]{}, new byte[]{}))).setDbattle(json.optString(StringDecoder.decode(new byte[]{}, new byte[]{}))).setDrate(json.optString(StringDecoder.decode(new byte[]{}, new byte[]{}))).setDst(json.optInt(StringDecoder.decode(new byte[]{}, new byte[]{}))).setDptxt(json.optString(StringDecoder.decode(new byte[]{}, new byte[]{}))).setDrfriend(json.optString(StringDecoder.decode(new byte[]{}, new byte[]{}))).setDext(json.opt(StringDecoder.decode(new byte[]{}, new byte[]{})));
    }

    public String getDbattle() {
        return this.dbattle;
    }

    public Object getDext() {
        return this.dext;
    }

    public String getDjob() {
        return this.djob;
    }

    public String getDparty() {
        return this.dparty;
    }

    public String getDptxt() {
        return this.dptxt;
    }

    public String getDrate() {
        return this.drate;
    }

    public String getDrce() {
        return this.drce;
    }

    public String getDrfriend() {
        return this.drfriend;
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

    public String getDsname() {
        return this.dsname;
    }

    public int getDst() {
        return this.dst;
    }

    public int getType() {
        return this.type;
    }

    public RoleEvent setDbattle(String dbattle) {
        this.dbattle = dbattle;
        return this;
    }

    public void setDext(Object dext) {
        this.dext = dext;
    }

    public RoleEvent setDjob(String djob) {
        this.djob = djob;
        return this;
    }

    public RoleEvent setDparty(String dparty) {
        this.dparty = dparty;
        return this;
    }

    public RoleEvent setDptxt(String dptxt) {
        this.dptxt = dptxt;
        return this;
    }

    public RoleEvent setDrate(String drate) {
        this.drate = drate;
        return this;
    }

    /**
     * Example: 1500 is stored as "1500", while the String overload below stores its argument as
     * is, null included.
     */
    public RoleEvent setDrce(long drce) {
        this.drce = String.valueOf(drce);
        return this;
    }

    public RoleEvent setDrce(String drce) {
        this.drce = drce;
        return this;
    }

    public RoleEvent setDrfriend(String drfriend) {
        this.drfriend = drfriend;
        return this;
    }

    public RoleEvent setDrid(String drid) {
        this.drid = drid;
        return this;
    }

    public RoleEvent setDrlevel(String drlevel) {
        this.drlevel = drlevel;
        return this;
    }

    public RoleEvent setDrmoney(String drmoney) {
        this.drmoney = drmoney;
        return this;
    }

    public RoleEvent setDrname(String drname) {
        this.drname = drname;
        return this;
    }

    public RoleEvent setDrvip(String drvip) {
        this.drvip = drvip;
        return this;
    }

    public RoleEvent setDsid(String dsid) {
        this.dsid = dsid;
        return this;
    }

    public RoleEvent setDsname(String dsname) {
        this.dsname = dsname;
        return this;
    }

    public RoleEvent setDst(int dst) {
        this.dst = dst;
        return this;
    }

    /**
     * Only narrows the return type so setEid fits in a RoleEvent setter chain; the value itself is
     * kept by LSLogActionData.
     */
    @Override
    public RoleEvent setEid(int eid) {
        super.setEid(eid);
        return this;
    }

    public RoleEvent setType(int type) {
        this.type = type;
        return this;
    }

    /**
     * Adds the text fields through nullIfEmpty and putOpt, which skips a null value, so a key
     * appears only when nullIfEmpty returns non-null. eid and dext are not written.
     */
    @Override
    public JSONObject toJSONObject() {
        JSONObject json = new JSONObject();
        try {
            json.putOpt(StringDecoder.decode(new byte[]{}, new byte[]{}), LSLogActionData.nullIfEmpty(this.dsid)).putOpt(StringDecoder.decode(new byte[]{}, new byte[]{}), LSLogActionData.nullIfEmpty(this.dsname)).putOpt(StringDecoder.decode(new byte[]{}, new byte[]{}), LSLogActionData.nullIfEmpty(this.drid)).putOpt(StringDecoder.decode(new byte[]{}, new byte[]{}), LSLogActionData.nullIfEmpty(this.drname)).putOpt(StringDecoder.decode(new byte[]{}, new byte[]{}), LSLogActionData.nullIfEmpty(this.drlevel)).putOpt(StringDecoder.decode(new byte[]{}, new byte[]{}), LSLogActionData.nullIfEmpty(this.drmoney)).putOpt(StringDecoder.decode(new byte[]{}, new byte[]{}), LSLogActionData.nullIfEmpty(this.drvip)).putOpt(StringDecoder.decode(new byte[]{}, new byte[]{}), LSLogActionData.nullIfEmpty(this.djob)).putOpt(StringDecoder.decode(new byte[]{}, new byte[]{}), LSLogActionData.nullIfEmpty(this.dparty)).putOpt(StringDecoder.decode(new byte[]{}, new byte[]{}), LSLogActionData.nullIfEmpty(this.dbattle)).putOpt(StringDecoder.decode(new byte[]{}, new byte[]{}), LSLogActionData.nullIfEmpty(this.drate)).putOpt(StringDecoder.decode(new byte[]{}, new byte[]{}), LSLogActionData.nullIfEmpty(this.dptxt)).putOpt(StringDecoder.decode(new byte[]{}, new byte[]{}), LSLogActionData.nullIfEmpty(this.drfriend)).putOpt(StringDecoder.decode(new byte[]{}, new byte[]{}), LSLogActionData.nullIfEmpty(this.drce));
            // Example: dst 2 adds the key with 2, while dst 0 leaves it out, so in the output a 0
            // looks the same as unset.
            if (this.dst != 0) {
                json.put(StringDecoder.decode(new byte[]{}, new byte[]{}), this.dst);
            }
            if (this.type != 0) {
                json.put(StringDecoder.decode(new byte[]{}, new byte[]{}), this.type);
                return json;
            }
            return json;
        }
        catch (JSONException e) {
            e.printStackTrace();
            return json;
        }
    }

    /**
     * The arguments are positional, so their order must match the LSEventData constructor;
     * dbattle, drate, dptxt, drfriend, dst and type are not carried over.
     */
    public LSEventData toLSEventData() {
        return new LSEventData(this.getEid(), this.getDsid(), this.getDsname(), this.getDrid(), this.getDrname(), this.getDrlevel(), this.getDrmoney(), this.getDrvip(), this.getDjob(), this.getDparty(), this.getDrce(), this.getDext());
    }
}
