/*
 * Role log record holding an event id, mostly string fields about server and role, a few numeric
 * fields and an optional extra JSON object. It is built either from an event id and filled through
 * chained setters, or from a JSONObject whose keys come from XpJni.oOoOo00Oo0Oo. toJSONObject
 * writes the string and numeric fields but skips empty or zero ones, while toLSEventData hands the
 * event id and a subset of fields to an EventData.
 */
package com.galrelia.sdk.bean;

import com.galrelia.sdk.model.EventData;
import com.welvinix.sdk.XpJni;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 角色日志数据
 */
@SuppressWarnings("unused")
public class RoleEvent extends LSLogActionData {
	/**
	 * 创建角色
	 */
	public static final int LOG_EID_CREATE = 400;
	/**
	 * 角色登录
	 */
	public static final int LOG_EID_ENTER = 401;
	/**
	 * 角色升级
	 */
	public static final int LOG_EID_BATTLE = 402;
	/**
	 * 角色绑定邀请码
	 */
	public static final int LOG_EID_PARTY = 403;
	/**
	 * 游戏好友列表
	 */
	public static final int LOG_EID_FRIEND = 404;
	/**
	 * 创建或切换职业
	 */
	public static final int LOG_EID_ROLE = 405;

	private String dsid;
	private String dsname;
	private String drid;
	private String drname;
	private String drlevel;
	private String drmoney;
	private String drvip;
	private String djob;
	private String dparty;
	private String dbattle;
	private String drate;
	private String dptxt;
	private String drfriend;
	/**
	 * Numeric role id held as a long; 0 is treated as unset, so toJSONObject leaves it out.
	 */
	private long drce;
	private int dst;
	private int type;
	/**
	 * Extra data that reaches only EventData through toLSEventData; toJSONObject does not write
	 * it.
	 */
	private JSONObject dext;

	public RoleEvent(int eid) {
		super(eid);
	}

	/**
	 * Every field is read with the opt accessors, so missing keys do not throw: absent strings
	 * become empty strings, absent numbers become 0 and an absent dext becomes null. toJSONObject
	 * later drops those empty strings and zeros again.
	 */
	public RoleEvent(JSONObject jso) {
		// The event id is read inside the delegated constructor call because Java requires that
		// call to come before any other statement.
		this(jso.optInt(XpJni.oOoOo00Oo0Oo(new byte[] {}, new byte[] {})));
		// setDext comes last because it returns void and cannot be chained any further.
		setDsid(jso.optString(XpJni.oOoOo00Oo0Oo(new byte[] {}, new byte[] {})))
				.setDsname(jso.optString(XpJni.oOoOo00Oo0Oo(new byte[] {}, new byte[] {})))
				.setDrid(jso.optString(XpJni.oOoOo00Oo0Oo(new byte[] {}, new byte[] {})))
				.setDrname(jso.optString(XpJni.oOoOo00Oo0Oo(new byte[] {}, new byte[] {})))
				.setDrlevel(jso.optString(XpJni.oOoOo00Oo0Oo(new byte[] {}, new byte[] {})))
				.setDrmoney(jso.optString(XpJni.oOoOo00Oo0Oo(new byte[] {}, new byte[] {})))
				.setDrvip(jso.optString(XpJni.oOoOo00Oo0Oo(new byte[] {}, new byte[] {})))
				.setDjob(jso.optString(XpJni.oOoOo00Oo0Oo(new byte[] {}, new byte[] {})))
				.setDparty(jso.optString(XpJni.oOoOo00Oo0Oo(new byte[] {}, new byte[] {})))
				.setDrce(jso.optLong(XpJni.oOoOo00Oo0Oo(new byte[] {}, new byte[] {})))
				.setType(jso.optInt(XpJni.oOoOo00Oo0Oo(new byte[] {}, new byte[] {})))
				.setDbattle(jso.optString(XpJni.oOoOo00Oo0Oo(new byte[] {}, new byte[] {})))
				.setDrate(jso.optString(XpJni.oOoOo00Oo0Oo(new byte[] {}, new byte[] {})))
				.setDst(jso.optInt(XpJni.oOoOo00Oo0Oo(new byte[] {}, new byte[] {})))
				.setDptxt(jso.optString(XpJni.oOoOo00Oo0Oo(new byte[] {}, new byte[] {})))
				.setDrfriend(jso.optString(XpJni.oOoOo00Oo0Oo(new byte[] {}, new byte[] {})))
				.setDext(jso.optJSONObject(XpJni.oOoOo00Oo0Oo(new byte[] {}, new byte[] {})));
	}

	public String getDbattle() {
		return dbattle;
	}

	public JSONObject getDext() {
		return dext;
	}

	public String getDjob() {
		return djob;
	}

	public String getDparty() {
		return dparty;
	}

	public String getDptxt() {
		return dptxt;
	}

	public String getDrate() {
		return drate;
	}

	public long getDrce() {
		return drce;
	}

	public String getDrfriend() {
		return drfriend;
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

	public String getDsname() {
		return dsname;
	}

	public int getDst() {
		return dst;
	}

	public int getType() {
		return type;
	}

	/**
	 * 同一个服创建的第几个新角色（累计值）
	 */
	public RoleEvent setDbattle(String dbattle) {
		this.dbattle = dbattle;
		return this;
	}

	public void setDext(JSONObject dext) {
		this.dext = dext;
	}

	/**
	 * 当前职业名
	 */
	public RoleEvent setDjob(String djob) {
		this.djob = djob;
		return this;
	}

	/**
	 * 邀请码
	 */
	public RoleEvent setDparty(String dparty) {
		this.dparty = dparty;
		return this;
	}

	/**
	 * 职业列表
	 */
	public RoleEvent setDptxt(String dptxt) {
		this.dptxt = dptxt;
		return this;
	}

	/**
	 * 创建角色占新服中新增角色的比例
	 */
	public RoleEvent setDrate(String drate) {
		this.drate = drate;
		return this;
	}

	/**
	 * 数字id,聊天id
	 */
	public RoleEvent setDrce(long drce) {
		this.drce = drce;
		return this;
	}

	@Deprecated
	public RoleEvent setDrce(String drce) {
		// Parses the text as a decimal long, so "12345" stores 12345, while null, an empty string
		// or "abc" throws NumberFormatException to the caller.
		this.drce = Long.parseLong(drce);
		return this;
	}

	/**
	 * 好友角色名
	 */
	public RoleEvent setDrfriend(String drfriend) {
		this.drfriend = drfriend;
		return this;
	}

	/**
	 * 角色id
	 */
	public RoleEvent setDrid(String drid) {
		this.drid = drid;
		return this;
	}

	/**
	 * 角色等级
	 */
	public RoleEvent setDrlevel(String drlevel) {
		this.drlevel = drlevel;
		return this;
	}

	/**
	 * 角色货币（特殊)
	 */
	public RoleEvent setDrmoney(String drmoney) {
		this.drmoney = drmoney;
		return this;
	}

	/**
	 * 角色名
	 */
	public RoleEvent setDrname(String drname) {
		this.drname = drname;
		return this;
	}

	/**
	 * 角色vip等级（无则传0）
	 */
	public RoleEvent setDrvip(String drvip) {
		this.drvip = drvip;
		return this;
	}

	/**
	 * 服务器id
	 */
	public RoleEvent setDsid(String dsid) {
		this.dsid = dsid;
		return this;
	}

	/**
	 * 服务器名称
	 */
	public RoleEvent setDsname(String dsname) {
		this.dsname = dsname;
		return this;
	}

	/**
	 * 发送次数
	 */
	public RoleEvent setDst(int dst) {
		this.dst = dst;
		return this;
	}

	/**
	 * Overridden only to narrow the return type to RoleEvent, so setEid can be chained with the
	 * role setters.
	 */
	@Override
	public RoleEvent setEid(int eid) {
		super.setEid(eid);
		return this;
	}

	/**
	 * 职业ID
	 */
	public RoleEvent setType(int type) {
		this.type = type;
		return this;
	}

	@Override
	public JSONObject toJSONObject() {
		// Starts empty, so a field skipped below is absent from the result rather than present as
		// null.
		JSONObject json = new JSONObject();
		try {
			// putOpt ignores null values, and nullIfEmpty turns empty strings into null, so a
			// field that is unset or set to "" is left out; a drid of "r1" is written, a drid of
			// "" is not.
			json.putOpt(XpJni.oOoOo00Oo0Oo(new byte[] {}, new byte[] {}), nullIfEmpty(dsid))
					.putOpt(XpJni.oOoOo00Oo0Oo(new byte[] {}, new byte[] {}), nullIfEmpty(dsname))
					.putOpt(XpJni.oOoOo00Oo0Oo(new byte[] {}, new byte[] {}), nullIfEmpty(drid))
					.putOpt(XpJni.oOoOo00Oo0Oo(new byte[] {}, new byte[] {}), nullIfEmpty(drname))
					.putOpt(XpJni.oOoOo00Oo0Oo(new byte[] {}, new byte[] {}), nullIfEmpty(drlevel))
					.putOpt(XpJni.oOoOo00Oo0Oo(new byte[] {}, new byte[] {}), nullIfEmpty(drmoney))
					.putOpt(XpJni.oOoOo00Oo0Oo(new byte[] {}, new byte[] {}), nullIfEmpty(drvip))
					.putOpt(XpJni.oOoOo00Oo0Oo(new byte[] {}, new byte[] {}), nullIfEmpty(djob))
					.putOpt(XpJni.oOoOo00Oo0Oo(new byte[] {}, new byte[] {}), nullIfEmpty(dparty))
					.putOpt(XpJni.oOoOo00Oo0Oo(new byte[] {}, new byte[] {}), nullIfEmpty(dbattle))
					.putOpt(XpJni.oOoOo00Oo0Oo(new byte[] {}, new byte[] {}), nullIfEmpty(drate))
					.putOpt(XpJni.oOoOo00Oo0Oo(new byte[] {}, new byte[] {}), nullIfEmpty(dptxt))
					.putOpt(XpJni.oOoOo00Oo0Oo(new byte[] {}, new byte[] {}), nullIfEmpty(drfriend));
			// Zero stands for unset in the numeric fields, so a dst of 3 is added while a dst of 0
			// is omitted.
			if (drce != 0) {
				json.put(XpJni.oOoOo00Oo0Oo(new byte[] {}, new byte[] {}), drce);
			}
			if (dst != 0) {
				json.put(XpJni.oOoOo00Oo0Oo(new byte[] {}, new byte[] {}), dst);
			}
			if (type != 0) {
				json.put(XpJni.oOoOo00Oo0Oo(new byte[] {}, new byte[] {}), type);
			}
		} catch (JSONException e) {
			// The exception is only printed, and the object is returned with whatever keys were
			// added before the failure.
			e.printStackTrace();
		}
		return json;
	}

	/**
	 * Arguments are positional in the order eid, dsid, dsname, drid, drname, drlevel, drmoney,
	 * drvip, djob, dparty, drce, dext; dbattle, drate, dst, dptxt, drfriend and type do not reach
	 * EventData, and empty strings are not turned into null here.
	 */
	public EventData toLSEventData() {
		return new EventData(getEid(), getDsid(), getDsname(), getDrid(), getDrname(), getDrlevel(), getDrmoney(),
				getDrvip(),
				getDjob(), getDparty(), getDrce(), getDext());
	}
}
