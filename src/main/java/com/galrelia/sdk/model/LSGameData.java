/*
 * Stores one role event as a JSON object, keeping its own key/value map as the only storage. The
 * thirteen-argument constructor writes each field under a key returned by XpJni.oOoOo00Oo0Oo. The
 * JSONObject constructor reads fields back the same way and forwards them to it. The getters read
 * the map with optString, optInt or opt. Build gathers fields in plain variables and ends in that
 * same constructor, so every path shares one format. toJSONObject hands out the instance itself,
 * so the caller and this object see the same data.
 */
package com.galrelia.sdk.model;

import com.welvinix.sdk.XpJni;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Still usable; the annotation only makes compilers warn at each use.
 */
@Deprecated
public class LSGameData extends JSONObject {

    //事件常量
    public final static int EVENT_CREATE_ROLEINFO = 31;
    /**
     * Meant to be passed as eid; neither constructor checks eid against these constants, so any
     * int is stored.
     */
    public final static int EVENT_ENTER_ROLEINFO = 32;
    public final static int EVENT_UPDATE_ROLEINFO = 35;

    /**
     * 构造方法
     *
     * @param eid         事件id
     * @param dsid        服务器id
     * @param dsname      服务器名
     * @param drid        角色id
     * @param drname      角色名
     * @param drlevel     角色等级
     * @param drbalance   角色游戏币余额
     * @param drvip       角色vip
     * @param dcountry    区服
     * @param dparty      所属组织，帮派
     * @param rolectime   角色创建时间
     * @param rolelevelmtime 等级变动时间
     * @param dext        扩展信息
     */
    public LSGameData(int eid, String dsid, String dsname, String drid, String drname, String drlevel, String drbalance, String drvip, String dcountry, String dparty, String rolectime, String rolelevelmtime, Object dext) {
        // put with a null value removes the key instead of storing null, so any argument left
        // null, such as an unset Build field, is simply absent from the object.
        try {
            // Each put returns this object, so the chain fills one map; eid is stored as an
            // Integer.
            put(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}), eid)
                    .put(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}), dsid)
                    .put(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}), dsname)
                    .put(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}), drid)
                    .put(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}), drname)
                    .put(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}), drlevel)
                    .put(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}), drbalance)
                    .put(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}), drvip)
                    .put(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}), dcountry)
                    .put(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}), dparty)
                    .put(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}), rolectime)
                    .put(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}), rolelevelmtime)
                    .put(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}), dext);
        } catch (JSONException e) {
            // A JSONException is only printed: keys put before the failing call stay, later ones
            // are missing, and the constructor still returns normally.
            e.printStackTrace();
        }
    }

    /**
     * 基于JSON对象的构造
     * @param jsonObject 源数据
     * @throws JSONException json转换失败
     */
    public LSGameData(JSONObject jsonObject) throws JSONException{
        // getInt throws JSONException when the event id key is missing or not numeric, so only eid
        // is mandatory. Every optString returns either the fallback passed to it or an empty
        // string when its key is absent, and non-string values come back as their string form. The
        // final opt returns the raw object or null.
        this(jsonObject.getInt(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{})),
                jsonObject.optString(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}), XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{})),
                jsonObject.optString(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{})),
                jsonObject.optString(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}), XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{})),
                jsonObject.optString(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{})),
                jsonObject.optString(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}), XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{})),
                jsonObject.optString(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}), XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{})),
                jsonObject.optString(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}), XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{})),
                jsonObject.optString(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{})),
                jsonObject.optString(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{})),
                jsonObject.optString(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}), XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{})),
                jsonObject.optString(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}), XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{})),
                jsonObject.opt(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{})));
    }

    /**
     * The one-argument optString gives an empty string when the key is absent, for example after
     * setDcountry was never called on a Build.
     */
    public String getDcountry() {
        return optString(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}));
    }

    /**
     * Returns whatever object was stored, without conversion, or null when the key is absent.
     */
    public Object getDext() {
        return opt(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}));
    }

    public String getDparty() {
        return optString(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}));
    }

    /**
     * The two-argument optString returns the second argument when the key is absent.
     */
    public String getDrbalance() {
        return optString(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}), XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}));
    }

    public String getDrid() {
        return optString(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}), XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}));
    }

    public String getDrlevel() {
        return optString(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}), XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}));
    }

    public String getDrname() {
        return optString(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}));
    }

    public String getDrvip() {
        return optString(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}), XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}));
    }

    public String getDsid() {
        return optString(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}), XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}));
    }

    public String getDsname() {
        return optString(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}));
    }

    /**
     * optInt returns 0 when the key is absent or cannot be read as a number; a stored string "32"
     * is converted to 32.
     */
    public int getEid() {
        return optInt(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}));
    }

    public String getRolectime() {
        return optString(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}), XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}));
    }

    public String getRolelevelmtime() {
        return optString(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}), XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}));
    }

    /**
     * No copy is made: changes the caller makes to the returned object change this instance too.
     */
    public JSONObject toJSONObject() {
        return this;
    }

    /**
     * Fluent builder with no checks: string fields and dext start null, eid starts 0, and build
     * can be called more than once, each call making a new LSGameData from the current values.
     */
    public static class Build {
        private String dcountry;
        private Object dext;
        private String dparty;
        private String drbalance;
        private String drid;
        private String drlevel;
        private String drname;
        private String drvip;
        private String dsid;
        private String dsname;
        /**
         * Left at 0 unless setEid is called; 0 is not one of the EVENT constants.
         */
        private int eid;
        private String rolectime;
        private String rolelevelmtime;

        /**
         * Arguments must stay in the constructor's parameter order; several are Strings, so a swap
         * would still compile but store values under the wrong keys.
         */
        public LSGameData build() {
            return new LSGameData(eid, dsid, dsname, drid, drname, drlevel, drbalance, drvip, dcountry, dparty, rolectime, rolelevelmtime, dext);
        }

        /**
         * Each setter only assigns and returns this, so calls chain, as in new
         * Build().setEid(EVENT_CREATE_ROLEINFO).setDsid("1").build().
         */
        public Build setDcountry(String toDcountry) {
            this.dcountry = toDcountry;
            return this;
        }

        public Build setDext(Object toDext) {
            this.dext = toDext;
            return this;
        }

        public Build setDparty(String toDparty) {
            this.dparty = toDparty;
            return this;
        }

        public Build setDrbalance(String toDrbalance) {
            this.drbalance = toDrbalance;
            return this;
        }

        public Build setDrid(String toDrid) {
            this.drid = toDrid;
            return this;
        }

        public Build setDrlevel(String toDrlevel) {
            this.drlevel = toDrlevel;
            return this;
        }

        public Build setDrname(String toDrname) {
            this.drname = toDrname;
            return this;
        }

        public Build setDrvip(String toDrvip) {
            this.drvip = toDrvip;
            return this;
        }

        public Build setDsid(String toDsid) {
            this.dsid = toDsid;
            return this;
        }

        public Build setDsname(String toDsname) {
            this.dsname = toDsname;
            return this;
        }

        public Build setEid(int toEid) {
            this.eid = toEid;
            return this;
        }

        public Build setRolectime(String toRolectime) {
            this.rolectime = toRolectime;
            return this;
        }

        public Build setRolelevelmtime(String toRolelevelmtime) {
            this.rolelevelmtime = toRolelevelmtime;
            return this;
        }

    }

}
