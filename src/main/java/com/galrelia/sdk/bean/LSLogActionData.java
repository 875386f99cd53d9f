/*
 * Abstract base for log records that carry an integer event id; each subclass serializes itself to
 * JSON, and nullIfEmpty maps null or empty strings to null.
 */
package com.galrelia.sdk.bean;

import org.json.JSONObject;

abstract public class LSLogActionData {
	private int eid;

	private LSLogActionData() {
	}

	public LSLogActionData(int eid) {
		this.eid = eid;
	}

	public static String nullIfEmpty(String str) {
		if (str == null || str.length() == 0) {
			return null;
		} else {
			return str;
		}
	}

	public int getEid() {
		return eid;
	}

	public LSLogActionData setEid(int eid) {
		this.eid = eid;
		return this;
	}

	public abstract JSONObject toJSONObject();
}
