/*
 * Represents a game event as a JSONObject, with fields written under decoded string keys and read
 * back through getters that use opt lookups, so missing keys give defaults instead of exceptions.
 * The main constructor stores twelve values, from eid through dext. Deprecated overloads convert
 * drce, supply a default for it, or add rolectime, and another constructor rebuilds an event from
 * an existing JSONObject. The nested Build gathers values through chained setters, calls the main
 * constructor and then adds dbattle, drate, dst, dptxt, drfriend and type.
 */
package com.fenterex.lib.model;

import static com.decoder.StringDecoder.decode;

import androidx.annotation.Nullable;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import org.json.JSONException;
import org.json.JSONObject;

public class LSEventData extends JSONObject {
    /**
     * Event ids for eid; a constructor or Build.setEid stores the chosen id unchanged as the first
     * field.
     */
    public static final int EVENT_CREATE_ROLEINFO = 31;//创角
    public static final int EVENT_ENTER_ROLEINFO = 32;//创建进入游戏
    public static final int EVENT_UPDATE_ROLEINFO = 35;//角色升级
    public static final int EVENT_PAY_DMP = 27;//dmp付费事件
    public static final int EVENT_EXIT = 41;
    //日志事件ID
    public static final int LOG_EID_BATTLE = 402;
    public static final int LOG_EID_PARTY = 403;//公会事件
    public static final int LOG_EID_FRIEND = 404;
    public static final int LOG_EID_ROLE = 405;

    /**
     * Converts the long drce with String.valueOf, so 1500L becomes "1500", and then delegates, so
     * both overloads store the same text.
     */
    @Deprecated
    public LSEventData(int eid, String dsid, String dsname, String drid, String drname, String drlevel,
                       String drbalance, String drvip, String dcountry, String dparty, long drce, Object dext) {
        this(eid, dsid, dsname, drid, drname, drlevel,
                drbalance, drvip, dcountry, dparty, String.valueOf(drce), dext);
    }

    public LSEventData(int eid, String dsid, String dsname, String drid, String drname, String drlevel,
                       String drbalance, String drvip, String dcountry, String dparty, String drce, Object dext) {
        // Each put returns this object, so the calls chain. In org.json a null value removes its
        // key instead of storing it, so a null argument leaves that field absent and its getter
        // returns a default. The catch only prints the exception, leaving whatever was put before
        // the failure.
        try {
            put(decode(new byte[]{}, new byte[]{}), eid)
                    .put(decode(new byte[]{}, new byte[]{}), dsid)
                    .put(decode(new byte[]{}, new byte[]{}), dsname)
                    .put(decode(new byte[]{}, new byte[]{}), drid)
                    .put(decode(new byte[]{}, new byte[]{}), drname)
                    .put(decode(new byte[]{}, new byte[]{}), drlevel)
                    .put(decode(new byte[]{}, new byte[]{}), drbalance)
                    .put(decode(new byte[]{}, new byte[]{}), drvip)
                    .put(decode(new byte[]{}, new byte[]{}), dcountry)
                    .put(decode(new byte[]{}, new byte[]{}), dparty)
                    .put(decode(new byte[]{}, new byte[]{}), drce)
                    .put(decode(new byte[]{}, new byte[]{}), dext);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Delegates to the main constructor with a decoded default string in place of drce.
     */
    @Deprecated
    public LSEventData(int eid, String dsid, String dsname, String drid, String drname, String drlevel,
                       String drbalance, String drvip, String dcountry, String dparty, Object dext) {
        this(eid, dsid, dsname, drid, drname, drlevel, drbalance, drvip, dcountry, dparty,
                decode(new byte[]{}, new byte[]{}), dext);
    }

    /**
     * Writes the same fields as the main constructor, plus rolectime before dext. It does not
     * delegate, so a key change in the main constructor does not reach here.
     */
    @Deprecated
    public LSEventData(int eid, String dsid, String dsname, String drid, String drname, String drlevel,
                       String drbalance, String drvip, String dcountry, String dparty, String drce, String rolectime, Object dext) {
        try {
            put(decode(new byte[]{}, new byte[]{}), eid)
                    .put(decode(new byte[]{}, new byte[]{}), dsid)
                    .put(decode(new byte[]{}, new byte[]{}), dsname)
                    .put(decode(new byte[]{}, new byte[]{}), drid)
                    .put(decode(new byte[]{}, new byte[]{}), drname)
                    .put(decode(new byte[]{}, new byte[]{}), drlevel)
                    .put(decode(new byte[]{}, new byte[]{}), drbalance)
                    .put(decode(new byte[]{}, new byte[]{}), drvip)
                    .put(decode(new byte[]{}, new byte[]{}), dcountry)
                    .put(decode(new byte[]{}, new byte[]{}), dparty)
                    .put(decode(new byte[]{}, new byte[]{}), drce)
                    .put(decode(new byte[]{}, new byte[]{}), rolectime)
                    .put(decode(new byte[]{}, new byte[]{}), dext);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * Rebuilds an event from parsed JSON. getInt throws JSONException when the eid key is missing
     * or not numeric, while the other fields use optString or opt, so an absent field becomes a
     * decoded fallback, the empty string, or null for dext. A present non-string value is turned
     * into its string form. Eleven values follow eid, matching the main constructor, so any
     * rolectime in the input is not carried over.
     */
    public LSEventData(JSONObject json) throws JSONException {
        this(json.getInt(decode(new byte[]{}, new byte[]{})),
                json.optString(decode(new byte[]{}, new byte[]{}),
                        decode(new byte[]{}, new byte[]{})),
                json.optString(decode(new byte[]{}, new byte[]{})),
                json.optString(decode(new byte[]{}, new byte[]{}),
                        decode(new byte[]{}, new byte[]{})),
                json.optString(decode(new byte[]{}, new byte[]{})),
                json.optString(decode(new byte[]{}, new byte[]{}),
                        decode(new byte[]{}, new byte[]{})),
                json.optString(decode(new byte[]{},
                        new byte[]{}), decode(new byte[]{}, new byte[]{})),
                json.optString(decode(new byte[]{}, new byte[]{}),
                        decode(new byte[]{}, new byte[]{})),
                json.optString(decode(new byte[]{},
                        new byte[]{})),
                json.optString(decode(new byte[]{}, new byte[]{})),
                json.optString(decode(new byte[]{}, new byte[]{})),
                json.opt(decode(new byte[]{}, new byte[]{})));
    }

    @eid
    public int getEid() {
        return optInt(decode(new byte[]{}, new byte[]{}));
    }

    /**
     * A getter with a second decode argument returns that value when the key is missing; the
     * one-argument form returns the empty string.
     */
    public String getDsid() {
        return optString(decode(new byte[]{}, new byte[]{}),
                decode(new byte[]{}, new byte[]{}));
    }

    public String getDsname() {
        return optString(decode(new byte[]{}, new byte[]{}));
    }

    public String getDrid() {
        return optString(decode(new byte[]{}, new byte[]{}),
                decode(new byte[]{}, new byte[]{}));
    }

    public String getDrname() {
        return optString(decode(new byte[]{}, new byte[]{}));
    }

    public String getDrlevel() {
        return optString(decode(new byte[]{}, new byte[]{}),
                decode(new byte[]{}, new byte[]{}));
    }

    public String getDrbalance() {
        return optString(decode(new byte[]{}, new byte[]{}),
                decode(new byte[]{}, new byte[]{}));
    }

    public String getDrvip() {
        return optString(decode(new byte[]{}, new byte[]{}),
                decode(new byte[]{}, new byte[]{}));
    }

    public String getDcountry() {
        return optString(decode(new byte[]{}, new byte[]{}));
    }

    public String getDparty() {
        return optString(decode(new byte[]{}, new byte[]{}));
    }

    public String getDrce() {
        return optString(decode(new byte[]{}, new byte[]{}),
                decode(new byte[]{}, new byte[]{}));
    }

    @Deprecated
    public long getDrceLong() {
        // optLong parses a numeric string, so "1500" gives 1500, and returns 0 when the value is
        // absent or cannot be parsed.
        return optLong(decode(new byte[]{}, new byte[]{}));
    }

    @Nullable
    public Object getDext() {
        return opt(decode(new byte[]{}, new byte[]{}));
    }

    @Deprecated
    public String getRolectime() {
        return optString(decode(new byte[]{},
                new byte[]{}), decode(new byte[]{}, new byte[]{}));
    }

    @Deprecated
    public String getRolelevelmtime() {
        return optString(decode(new byte[]{}, new byte[]{}), decode(new byte[]{}, new byte[]{}));
    }

    /**
     * Returns this instance, not a copy, so changes made through the result change the event too.
     */
    public JSONObject toJSONObject() {
        return this;
    }

    /**
     * Every setter stores one field and returns this so calls chain. Unset String and Object
     * fields stay null, and unset int fields stay 0.
     */
    public static class Build {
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
        private String drce;
        private Object dext;
        private String dbattle;
        private String drate;
        private int dst;
        private String dptxt;
        private String drfriend;
        /**
         * 似乎是没有用了，不用继续了。
         */
        @Deprecated
        private String rolectime;
        /**
         * 似乎是没有用了，不用继续了。
         */
        @Deprecated
        private String rolelevelmtime;

        private int type;

        public Build setEid(int eid) {
            this.eid = eid;
            return this;
        }

        public Build setDsid(String dsid) {
            this.dsid = dsid;
            return this;
        }

        public Build setDsname(String dsname) {
            this.dsname = dsname;
            return this;
        }

        public Build setDrid(String drid) {
            this.drid = drid;
            return this;
        }

        public Build setDrname(String drname) {
            this.drname = drname;
            return this;
        }

        public Build setDrlevel(String drlevel) {
            this.drlevel = drlevel;
            return this;
        }

        public Build setDrbalance(String drbalance) {
            this.drbalance = drbalance;
            return this;
        }

        public Build setDrvip(String drvip) {
            this.drvip = drvip;
            return this;
        }

        public Build setDcountry(String dcountry) {
            this.dcountry = dcountry;
            return this;
        }

        public Build setDparty(String dparty) {
            this.dparty = dparty;
            return this;
        }

        @Deprecated
        public Build setDrce(long drce) {
            // Uses the same String.valueOf conversion as the deprecated long constructor, so 42L
            // is stored as "42".
            this.drce = String.valueOf(drce);
            return this;
        }

        public Build setDrce(String drce) {
            this.drce = drce;
            return this;
        }

        public Build setDext(Object dext) {
            this.dext = dext;
            return this;
        }

        public Build setDbattle(String dbattle) {
            this.dbattle = dbattle;
            return this;
        }

        public Build setDrate(String drate) {
            this.drate = drate;
            return this;
        }

        public Build setType(int type) {
            this.type = type;
            return this;
        }

        public Build setDst(int dst) {
            this.dst = dst;
            return this;
        }

        public Build setDptxt(String dptxt) {
            this.dptxt = dptxt;
            return this;
        }

        public Build setDrfriend(String drfriend) {
            this.drfriend = drfriend;
            return this;
        }

        /**
         * 似乎是没有用了，不用继续了。
         */
        @Deprecated
        public Build setRolectime(String rolectime) {
            this.rolectime = rolectime;
            return this;
        }

        /**
         * 似乎是没有用了，不用继续了。
         */
        @Deprecated
        public Build setRolelevelmtime(String rolelevelmtime) {
            this.rolelevelmtime = rolelevelmtime;
            return this;
        }

        public LSEventData build() {
            // Passes the twelve fields the main constructor takes. Any of them still null at this
            // point is left out of the event rather than stored.
            LSEventData lsEventData = new LSEventData(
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
                    drce,
                    dext);
            try {
                // Adds the extra fields in a second chain. Null Strings among them are not stored,
                // while dst and type are always written, as 0 if never set.
                lsEventData
                        .put(decode(new byte[]{}, new byte[]{}),
                                dbattle)
                        .put(decode(new byte[]{}, new byte[]{}), drate)
                        .put(decode(new byte[]{}, new byte[]{}), dst)
                        .put(decode(new byte[]{}, new byte[]{}), dptxt)
                        .put(decode(new byte[]{}, new byte[]{}),
                                drfriend)
                        .put(decode(new byte[]{}, new byte[]{}), type);
            } catch (JSONException e) {
                // A failure here only prints its trace; the event built so far is still returned.
                e.printStackTrace();
            }
            return lsEventData;
        }
    }

    /**
     * Source retention means the compiler discards the annotation, so reflection cannot read it at
     * runtime.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface eid {
    }
}
