/*
 * Holds an optional partner token and a mutable map of extra values. The map is seeded with two
 * integer entries at construction, callers add entries with put, and toJson serializes only the
 * map, never the token.
 */
package com.galrelia.sdk.bean;

import com.welvinix.sdk.XpJni;

import java.util.HashMap;

import org.json.JSONObject;

public class PartnerLoginBean {
	private final String ptoken;
	private final HashMap<String, Object> pdata = new HashMap<>();

	public static final int PPI_HAVE_REAL_NAME = 1;
	public static final int PPI_NO_REAL_NAME = 2;
	public static final int PPI_UNKNOWN = 3;

	public PartnerLoginBean() {
		this(null);
	}

	public PartnerLoginBean(String ptoken) {
		this(ptoken, PPI_UNKNOWN);
	}

	public PartnerLoginBean(int ppi) {
		this(ppi, 0);
	}

	public PartnerLoginBean(int ppi, int may18) {
		this(null, ppi, may18);
	}

	public PartnerLoginBean(String ptoken, int ppi) {
		this(ptoken, ppi, 0);
	}

	/**
	 * Every other constructor ends here, with ppi defaulting to PPI_UNKNOWN and may18 to 0; the
	 * seeded keys come from XpJni.oOoOo00Oo0Oo, and a later put with an equal key replaces the
	 * seeded value.
	 */
	public PartnerLoginBean(String ptoken, int ppi, int may18) {
		pdata.put(XpJni.oOoOo00Oo0Oo(new byte[] {}, new byte[] {}), ppi);
		pdata.put(XpJni.oOoOo00Oo0Oo(new byte[] {}, new byte[] {}), may18);
		this.ptoken = ptoken;
	}

	public Object get(String key) {
		return pdata.get(key);
	}
	
	public String getPtoken() {
		return ptoken;
	}

	public PartnerLoginBean put(String key, Object value) {
		pdata.put(key, value);
		return this;
	}

	public String toJson() {
		return new JSONObject(pdata).toString();
	}
}
