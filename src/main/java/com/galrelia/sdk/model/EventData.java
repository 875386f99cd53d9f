/*
 * Represents an analytics event as a JSONObject subclass, so the event itself is the JSON payload
 * and every getter reads straight from its own entries. The constructors write each field under a
 * key returned by XpJni.oOoOo00Oo0Oo. The getters read values back with org.json's opt methods,
 * which give defaults instead of throwing. The nested Build class collects fields through chained
 * setters, passes them to the main constructor in build, and then adds six more entries. Another
 * constructor rebuilds an event from received JSON, and toJSONObject hands out the same instance
 * for sending.
 */
package com.galrelia.sdk.model;

import com.welvinix.sdk.XpJni;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 统计事件数据.
 */

public class EventData extends JSONObject {

    /**
     * Event type codes meant for the eid argument; getEid returns whichever int was stored,
     * whether or not it is one of these.
     */
    public static final int EVENT_PAY_DMP = 27;
    public static final int EVENT_CREATE_ROLEINFO = 31;
    public static final int EVENT_ENTER_ROLEINFO = 32;
    public static final int EVENT_UPDATE_ROLEINFO = 35;
    public static final int EVENT_EXIT = 41;

    /**
     * These log ids go into the same eid slot as the codes above, and nothing in this class tells
     * the two groups apart.
     */
    public static final int LOG_EID_BATTLE = 402;//战斗统计
    public static final int LOG_EID_PARTY = 403;//党派统计
    public static final int LOG_EID_FRIEND = 404;//好友统计
    public static final int LOG_EID_ROLE = 405;//角色统计

    /**
     * With SOURCE retention the annotation is dropped at compile time and declares no allowed
     * values, so it only marks which int parameters should carry these codes and any int is still
     * accepted.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface Eid {

    }

    public EventData(@Eid int eid, String dsid, String dsname, String drid, String drname, String drlevel, String drbalance, String drvip, String dcountry, String dparty, long drce, JSONObject dext) {
        // Each put returns this JSONObject, so the chain writes every field into this event in
        // order. org.json's put removes the key when given a null value, so a null argument leaves
        // that field absent instead of storing JSON null.
        try {
            this.put(XpJni.oOoOo00Oo0Oo(new byte[]{}
                    , new byte[]{}), eid)
                    .put(XpJni.oOoOo00Oo0Oo(new byte[]{}
                            , new byte[]{}), dsid)
                    .put(XpJni.oOoOo00Oo0Oo(new byte[]{}
                            , new byte[]{}), dsname)
                    .put(XpJni.oOoOo00Oo0Oo(new byte[]{}
                            , new byte[]{}), drid)
                    .put(XpJni.oOoOo00Oo0Oo(new byte[]{}
                            , new byte[]{}), drname)
                    .put(XpJni.oOoOo00Oo0Oo(new byte[]{}
                            , new byte[]{}), drlevel)
                    .put(XpJni.oOoOo00Oo0Oo(new byte[]{}
                            , new byte[]{}), drbalance)
                    .put(XpJni.oOoOo00Oo0Oo(new byte[]{}
                            , new byte[]{}), drvip)
                    .put(XpJni.oOoOo00Oo0Oo(new byte[]{}
                            , new byte[]{}), dcountry)
                    .put(XpJni.oOoOo00Oo0Oo(new byte[]{}
                            , new byte[]{}), dparty)
                    .put(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}), drce)
                    .put(XpJni.oOoOo00Oo0Oo(new byte[]{}
                            , new byte[]{}), dext);
        } catch (JSONException e) {
            // A JSONException stops the chain at the failing put. The entries before it stay, the
            // later ones are never written, and the object is still constructed.
            e.printStackTrace();
        }
    }

    /**
     * 构造一个事件对象, drce 取 0.
     */
    @Deprecated
    public EventData(@Eid int eid, String dsid, String dsname, String drid, String drname, String drlevel, String drbalance, String drvip, String dcountry, String dparty, JSONObject dext) {
        // Delegates to the main constructor with drce stored as 0L.
        this(eid, dsid, dsname, drid, drname, drlevel, drbalance, drvip, dcountry, dparty, 0L, dext);
    }

    /**
     * 构造事件解析对象.
     *
     * @param data JSONObject 事件数据
     * @throws JSONException 缺少事件类型时
     */
    public EventData(JSONObject data) throws JSONException {
        // getInt throws JSONException when the event type is missing or cannot be read as an int,
        // and that is the failure this constructor declares. Every other field uses an opt method.
        // A missing string becomes the given fallback or org.json's own default, and a missing
        // drce becomes 0. A dext that is not a JSONObject becomes null, so the put chain then
        // leaves it out.
        this(data.getInt(XpJni.oOoOo00Oo0Oo(new byte[]{}
                , new byte[]{})),
                data.optString(XpJni.oOoOo00Oo0Oo(new byte[]{}
                        , new byte[]{}), XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{})),
                data.optString(XpJni.oOoOo00Oo0Oo(new byte[]{}
                        , new byte[]{})),
                data.optString(XpJni.oOoOo00Oo0Oo(new byte[]{}
                        , new byte[]{}), XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{})),
                data.optString(XpJni.oOoOo00Oo0Oo(new byte[]{}
                        , new byte[]{})),
                data.optString(XpJni.oOoOo00Oo0Oo(new byte[]{}
                        , new byte[]{}), XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{})),
                data.optString(XpJni.oOoOo00Oo0Oo(new byte[]{}
                        , new byte[]{}), XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{})),
                data.optString(XpJni.oOoOo00Oo0Oo(new byte[]{}
                        , new byte[]{}), XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{})),
                data.optString(XpJni.oOoOo00Oo0Oo(new byte[]{}
                        , new byte[]{})),
                data.optString(XpJni.oOoOo00Oo0Oo(new byte[]{}
                        , new byte[]{})),
                data.optLong(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{})),
                data.optJSONObject(XpJni.oOoOo00Oo0Oo(new byte[]{}
                        , new byte[]{})));
    }

    /**
     * @return receive dcountry.
     */
    public String getDcountry() {
        // optString never throws: it returns org.json's default when the key is absent and turns
        // non-string values into text.
        return this.optString(XpJni.oOoOo00Oo0Oo(new byte[]{}
                , new byte[]{}));
    }

    /**
     * @return receive dext.
     */
    public Object getDext() {
        // opt returns the raw stored value, or null when absent. The main constructors store a
        // JSONObject here, but the deprecated Object-taking constructor accepts any type, so
        // callers should check before casting.
        return this.opt(XpJni.oOoOo00Oo0Oo(new byte[]{}
                , new byte[]{}));
    }

    /**
     * @return receive dparty.
     */
    public String getDparty() {
        return this.optString(XpJni.oOoOo00Oo0Oo(new byte[]{}
                , new byte[]{}));
    }

    /**
     * @return receive drbalance.
     */
    public String getDrbalance() {
        // The second argument is the fallback that is returned when the entry is missing.
        return this.optString(XpJni.oOoOo00Oo0Oo(new byte[]{}
                , new byte[]{}), XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}));
    }

    /**
     * @return receive drce.
     */
    @Deprecated
    public String getDrce() {
        // Reads this entry as text. org.json converts a stored number, so a long 1500 would come
        // back as "1500"; getDrceLong reads it as a number instead.
        return this.optString(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}));
    }

    public long getDrceLong() {
        // optLong gives 0 when the entry is missing or cannot be read as a number, so a stored 0
        // cannot be told apart from an unset value.
        return this.optLong(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}))
                ;
    }

    /**
     * 角色id
     *
     * @return receive drid.
     */
    public String getDrid() {
        return this.optString(XpJni.oOoOo00Oo0Oo(new byte[]{}
                , new byte[]{}), XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}));
    }

    /**
     * 角色等级
     *
     * @return receive drlevel.
     */
    public String getDrlevel() {
        return this.optString(XpJni.oOoOo00Oo0Oo(new byte[]{}
                , new byte[]{}), XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}));
    }

    /**
     * 角色名称
     *
     * @return receive drname.
     */
    public String getDrname() {
        return this.optString(XpJni.oOoOo00Oo0Oo(new byte[]{}
                , new byte[]{}));
    }

    /**
     * @return receive drvip.
     */
    public String getDrvip() {
        return this.optString(XpJni.oOoOo00Oo0Oo(new byte[]{}
                , new byte[]{}), XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}));
    }

    /**
     * 服务器id
     *
     * @return receive dsid.
     */
    public String getDsid() {
        return this.optString(XpJni.oOoOo00Oo0Oo(new byte[]{}
                , new byte[]{}), XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}));
    }

    /**
     * 服务器名称
     *
     * @return receive dsname.
     */
    public String getDsname() {
        return this.optString(XpJni.oOoOo00Oo0Oo(new byte[]{}
                , new byte[]{}));
    }

    /**
     * 事件类型
     *
     * @return receive eid int.
     */
    @Eid
    public int getEid() {
        // optInt returns 0 when the key is absent, and 0 matches none of the event codes declared
        // above.
        return this.optInt(XpJni.oOoOo00Oo0Oo(new byte[]{}
                , new byte[]{}));
    }

    /**
     * 角色创建时间
     *
     * @return receive rolectime.
     */
    @Deprecated
    public String getRolectime() {
        // Like the other two-argument getters, this returns the fallback from the second call when
        // the entry is missing.
        return this.optString(XpJni.oOoOo00Oo0Oo(new byte[]{}
                , new byte[]{}), XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}));
    }

    /**
     * 角色等级最后变化时间
     *
     * @return receive rolelevelmtime.
     */
    @Deprecated
    public String getRolelevelmtime() {
        return this.optString(XpJni.oOoOo00Oo0Oo(new byte[]{}
                , new byte[]{}), XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}));
    }

    /**
     * @return receive JSONObject.
     */
    public JSONObject toJSONObject() {
        // Returns this instance itself, not a copy, so any change made through the returned object
        // alters this event.
        return this;
    }

    /**
     * 事件构建器.
     */
    public static class Build {
        /**
         * Fields start at Java defaults. Unset strings and dext are null, so their keys are
         * omitted, while eid, drce, dst and type fall back to 0 and are always written.
         */
        private int eid;
        private String dsid;
        private String dsname;
        private String drid;
        private String drname;
        private String drlevel;
        private String drbalance;
        private String drvip;
        @Deprecated
        private String rolectime;
        @Deprecated
        private String rolelevelmtime;
        private String dcountry;
        private String dparty;
        private long drce;
        private JSONObject dext;

        /**
         * None of these six fields is a constructor parameter; build adds each one as its own
         * entry after the constructor has run.
         */
        private String dbattle;
        private String drate;
        private String drfriend;
        private String dptxt;
        private int dst;
        private int type;

        public EventData build() {
            // The constructor writes the shared fields first. A JSONException inside it is caught
            // there, so build still goes on to the extra entries.
            EventData data = new EventData(eid, dsid, dsname, drid, drname, drlevel, drbalance, drvip, dcountry, dparty, drce, dext);
            try {
                // The six extra puts share one try, so one failure skips the ones after it. dst
                // and type are ints and are always stored, while a null string removes its key.
                data.put(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}), dbattle);
                data.put(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}), drate);
                data.put(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}), dst);
                data.put(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}), dptxt);
                data.put(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}), drfriend);
                data.put(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}), type);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Each call creates a new EventData from the builder's current values, so one Build
            // can produce several events.
            return data;
        }

        /**
         * Every setter returns Build.this, the same builder, so calls can be chained and ended
         * with build().
         */
        public Build setDbattle(String dbattle) {
            this.dbattle = dbattle;
            return Build.this;
        }

        public Build setDcountry(String dcountry) {
            this.dcountry = dcountry;
            return Build.this;
        }

        public Build setDext(JSONObject dext) {
            this.dext = dext;
            return Build.this;
        }

        public Build setDparty(String dparty) {
            this.dparty = dparty;
            return Build.this;
        }

        public Build setDptxt(String dptxt) {
            this.dptxt = dptxt;
            return Build.this;
        }

        public Build setDrate(String drate) {
            this.drate = drate;
            return Build.this;
        }

        public Build setDrbalance(String drbalance) {
            this.drbalance = drbalance;
            return Build.this;
        }

        /**
         * Stores drce as a long, the form that getDrceLong reads back.
         */
        public Build setDrce(long drce) {
            this.drce = drce;
            return Build.this;
        }

        @Deprecated
        public Build setDrce(String drce) {
            // A null string, or one that does not match the pattern returned by
            // XpJni.oOoOo00Oo0Oo, is ignored and the previous drce is kept. Only a matching string
            // is parsed with Long.parseLong.
            if (drce != null && drce.matches(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}))) {
                this.drce = Long.parseLong(drce);
            }
            return Build.this;
        }

        public Build setDrfriend(String drfriend) {
            this.drfriend = drfriend;
            return Build.this;
        }

        public Build setDrid(String drid) {
            this.drid = drid;
            return Build.this;
        }

        public Build setDrlevel(String drlevel) {
            this.drlevel = drlevel;
            return Build.this;
        }

        public Build setDrname(String drname) {
            this.drname = drname;
            return Build.this;
        }

        public Build setDrvip(String drvip) {
            this.drvip = drvip;
            return Build.this;
        }

        public Build setDsid(String dsid) {
            this.dsid = dsid;
            return Build.this;
        }

        public Build setDsname(String dsname) {
            this.dsname = dsname;
            return Build.this;
        }

        public Build setDst(int dst) {
            this.dst = dst;
            return Build.this;
        }

        /**
         * Any int is accepted here, because the Eid annotation is not checked.
         */
        public Build setEid(@Eid int eid) {
            this.eid = eid;
            return Build.this;
        }

        @Deprecated
        public Build setRolectime(String rolectime) {
            this.rolectime = rolectime;
            return Build.this;
        }

        @Deprecated
        public Build setRolelevelmtime(String rolelevelmtime) {
            this.rolelevelmtime = rolelevelmtime;
            return Build.this;
        }

        /**
         * build writes type as an int entry of its own, separate from eid.
         */
        public Build setType(int type) {
            this.type = type;
            return Build.this;
        }

    }

    /**
     * 构造一个事件对象.
     *
     * @param eid            int 事件类型
     * @param dsid           String 服务器id
     * @param dsname         String 服务器名称
     * @param drid           String 角色id
     * @param drname         String 角色名称
     * @param drlevel        String 角色等级
     * @param drbalance      String
     * @param drvip          String
     * @param rolectime      String 角色创建时间
     * @param rolelevelmtime String 角色等级最后变化时间
     * @param dcountry       String
     * @param dparty         String
     * @param dext           Object
     */
    @Deprecated
    public EventData(@Eid int eid, String dsid, String dsname, String drid, String drname, String drlevel,
                     String drbalance, String drvip, String rolectime, String rolelevelmtime, String dcountry,
                     String dparty, Object dext) {
        // super() starts an empty JSONObject, which the chain below then fills.
        super();
        try {
            // Unlike the other constructors, this one writes rolectime and rolelevelmtime, stores
            // no drce, and takes dext as any Object. A null argument again leaves its key absent.
            this.put(XpJni.oOoOo00Oo0Oo(new byte[]{}
                    , new byte[]{}), eid)
                    .put(XpJni.oOoOo00Oo0Oo(new byte[]{}
                            , new byte[]{}), dsid)
                    .put(XpJni.oOoOo00Oo0Oo(new byte[]{}
                            , new byte[]{}), dsname)
                    .put(XpJni.oOoOo00Oo0Oo(new byte[]{}
                            , new byte[]{}), drid)
                    .put(XpJni.oOoOo00Oo0Oo(new byte[]{}
                            , new byte[]{}), drname)
                    .put(XpJni.oOoOo00Oo0Oo(new byte[]{}
                            , new byte[]{}), drlevel)
                    .put(XpJni.oOoOo00Oo0Oo(new byte[]{}
                            , new byte[]{}), drbalance)
                    .put(XpJni.oOoOo00Oo0Oo(new byte[]{}
                            , new byte[]{}), drvip)
                    .put(XpJni.oOoOo00Oo0Oo(new byte[]{}
                            , new byte[]{}), rolectime)
                    .put(XpJni.oOoOo00Oo0Oo(new byte[]{}
                            , new byte[]{}), rolelevelmtime)
                    .put(XpJni.oOoOo00Oo0Oo(new byte[]{}
                            , new byte[]{}), dcountry)
                    .put(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}), dparty)
                    .put(XpJni.oOoOo00Oo0Oo(new byte[]{}
                            , new byte[]{}), dext);
        } catch (JSONException e) {
            // As in the main constructor, a failing put ends the chain and only the entries
            // written before it remain.
            e.printStackTrace();
        }
    }

}
