/*
 * Holds a player role record as a JSONObject subclass, so the object itself is the payload that
 * toJSONObject returns. Values enter through the field constructor. They can be passed to it
 * directly, set through the nested Build class, or copied out of another JSONObject by the second
 * constructor. Each value is stored under a key produced by StringDecoder. The typed getters read
 * back from the object's own map with optInt, optString and opt, so they do not throw and fall
 * back to defaults for absent keys.
 */
package com.fenterex.lib.model;

import androidx.annotation.Nullable;

import com.strings.StringDecoder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 玩家数据
 */
@SuppressWarnings("unused")
@Deprecated
public class LSGameData extends JSONObject {

    public static final int EVENT_CREATE_ROLEINFO = 31;
    public static final int EVENT_ENTER_ROLEINFO = 32;
    public static final int EVENT_UPDATE_ROLEINFO = 35;

    /**
     * Chains thirteen puts onto this object: eid as an int and the rest as given. With Android's
     * org.json, put with a null value removes the key instead of storing JSON null, so a null
     * argument leaves that field absent. If a put throws, the catch prints the trace and the chain
     * stops there, leaving only the earlier puts in the object.
     */
    public LSGameData(int eid,
                     String dsid,
                     String dsname,
                     String drid,
                     String drname,
                     String drlevel,
                     String drbalance,
                     String drvip,
                     String dcountry,
                     String dparty,
                     String rolectime,
                     String rolelevelmtime,
                     Object dext) {
        super();
        try {
            this.put(StringDecoder.decode(new byte[]{}, new byte[]{}), eid)
                    .put(StringDecoder.decode(new byte[]{}, new byte[]{}), dsid)
                    .put(StringDecoder.decode(new byte[]{}, new byte[]{}), dsname)
                    .put(StringDecoder.decode(new byte[]{}, new byte[]{}), drid)
                    .put(StringDecoder.decode(new byte[]{}, new byte[]{}), drname)
                    .put(StringDecoder.decode(new byte[]{}, new byte[]{}), drlevel)
                    .put(StringDecoder.decode(new byte[]{}, new byte[]{}), drbalance)
                    .put(StringDecoder.decode(new byte[]{}, new byte[]{}), drvip)
                    .put(StringDecoder.decode(new byte[]{}, new byte[]{}), dcountry)
                    .put(StringDecoder.decode(new byte[]{}, new byte[]{}), dparty)
                    .put(StringDecoder.decode(new byte[]{}, new byte[]{}), rolectime)
                    .put(StringDecoder.decode(new byte[]{}, new byte[]{}), rolelevelmtime)
                    .put(StringDecoder.decode(new byte[]{}, new byte[]{}), dext);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * eid uses getInt, so a missing or non-numeric value throws JSONException and no object is
     * created. Seven strings use optString with a decoded fallback. dsname, drname, dcountry and
     * dparty use plain optString, which yields an empty string when absent, so those keys end up
     * present as empty strings. dext uses opt and is dropped when absent, because the resulting
     * null is not stored.
     */
    public LSGameData(JSONObject jsonObject) throws JSONException {
        this(
                jsonObject.getInt(StringDecoder.decode(new byte[]{}, new byte[]{})),
                jsonObject.optString(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{})),
                jsonObject.optString(StringDecoder.decode(new byte[]{}, new byte[]{})),
                jsonObject.optString(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{})),
                jsonObject.optString(StringDecoder.decode(new byte[]{}, new byte[]{})),
                jsonObject.optString(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{})),
                jsonObject.optString(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{})),
                jsonObject.optString(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{})),
                jsonObject.optString(StringDecoder.decode(new byte[]{}, new byte[]{})),
                jsonObject.optString(StringDecoder.decode(new byte[]{}, new byte[]{})),
                jsonObject.optString(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{})),
                jsonObject.optString(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{})),
                jsonObject.opt(StringDecoder.decode(new byte[]{}, new byte[]{}))
        );
    }

    /**
     * Returns this same instance, not a copy, so changes made through the result also change this
     * object.
     */
    public JSONObject toJSONObject() {
        return this;
    }

    /**
     * 构建 LSGameData
     */
    public static class Build {

        /**
         * Holds values until build(). eid defaults to 0 and every other field to null, which the
         * field constructor turns into absent keys.
         */
        private int eid;
        private String dsid;
        private String dsname;
        private String drid;
        private String drname;
        private String drlevel;
        private String drbalance;
        private String drvip;
        private String dcountry;
        private String dparty;
        private String rolectime;
        private String rolelevelmtime;
        private Object dext;

        /**
         * Each setter stores one value and returns this builder so calls chain; setting a field
         * twice keeps the last value.
         */
        public Build setRolelevelmtime(String rolelevelmtime) {
            this.rolelevelmtime = rolelevelmtime;
            return this;
        }

        public Build setRolectime(String rolectime) {
            this.rolectime = rolectime;
            return this;
        }

        public Build setDparty(String dparty) {
            this.dparty = dparty;
            return this;
        }

        public Build setDcountry(String dcountry) {
            this.dcountry = dcountry;
            return this;
        }

        public Build setDrvip(String drvip) {
            this.drvip = drvip;
            return this;
        }

        public Build setDrbalance(String drbalance) {
            this.drbalance = drbalance;
            return this;
        }

        public Build setDrlevel(String drlevel) {
            this.drlevel = drlevel;
            return this;
        }

        public Build setDrname(String drname) {
            this.drname = drname;
            return this;
        }

        public Build setDrid(String drid) {
            this.drid = drid;
            return this;
        }

        public Build setDsname(String dsname) {
            this.dsname = dsname;
            return this;
        }

        public Build setDsid(String dsid) {
            this.dsid = dsid;
            return this;
        }

        public Build setEid(int eid) {
            this.eid = eid;
            return this;
        }

        public Build setDext(Object dext){
            this.dext = dext;
            return this;
        }

        /**
         * Passes the current field values to the field constructor, so the builder can be reused
         * and each call yields a new object. Example: new Build().setEid(5).setDrname("a").build()
         * stores 5 and "a" and leaves the eleven unset fields out.
         */
        public LSGameData build() {
            return new LSGameData(
                    eid,
                    dsid,
                    dsname,
                    drid,
                    drname,
                    drlevel,
                    drbalance,
                    drvip,
                    dcountry,
                    dparty,
                    rolectime,
                    rolelevelmtime,
                    dext
            );
        }

    }

    /**
     * optInt yields 0 when the key is absent or its value cannot be read as a number, so a stored
     * 0 looks the same as a missing eid.
     */
    public int getEid() {
        return optInt(StringDecoder.decode(new byte[]{}, new byte[]{}));
    }

    /**
     * Returns a decoded fallback when the key is absent. The getters for drid, drlevel, drbalance,
     * drvip, rolectime and rolelevelmtime work the same way, matching the JSONObject constructor.
     */
    public String getDsid() {
        return optString(StringDecoder.decode(new byte[]{}, new byte[]{}),StringDecoder.decode(new byte[]{}, new byte[]{}));
    }

    /**
     * Plain optString returns an empty string when the key is absent, as do the getters for
     * drname, dcountry and dparty.
     */
    public String getDsname() {
        return optString(StringDecoder.decode(new byte[]{}, new byte[]{}));
    }

    public String getDrid() {
        return optString(StringDecoder.decode(new byte[]{}, new byte[]{}),StringDecoder.decode(new byte[]{}, new byte[]{}));
    }

    public String getDrname() {
        return optString(StringDecoder.decode(new byte[]{}, new byte[]{}));
    }

    public String getDrlevel() {
        return optString(StringDecoder.decode(new byte[]{}, new byte[]{}),StringDecoder.decode(new byte[]{}, new byte[]{}));
    }

    public String getDrbalance() {
        return optString(StringDecoder.decode(new byte[]{}, new byte[]{}),StringDecoder.decode(new byte[]{}, new byte[]{}));
    }

    public String getDrvip() {
        return optString(StringDecoder.decode(new byte[]{}, new byte[]{}),StringDecoder.decode(new byte[]{}, new byte[]{}));
    }

    public String getDcountry() {
        return optString(StringDecoder.decode(new byte[]{}, new byte[]{}));
    }

    public String getDparty() {
        return optString(StringDecoder.decode(new byte[]{}, new byte[]{}));
    }

    public String getRolectime() {
        return optString(StringDecoder.decode(new byte[]{}, new byte[]{}),StringDecoder.decode(new byte[]{}, new byte[]{}));
    }

    public String getRolelevelmtime() {
        return optString(StringDecoder.decode(new byte[]{}, new byte[]{}),StringDecoder.decode(new byte[]{}, new byte[]{}));
    }

    /**
     * Returns null when dext was never stored, which includes a null passed to either constructor.
     */
    @Nullable
    public Object getDext() {
        return opt(StringDecoder.decode(new byte[]{}, new byte[]{}));
    }

}
