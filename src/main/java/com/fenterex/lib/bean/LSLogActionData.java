/*
 * Base for action data keyed by an event id, which subclasses turn into JSON.
 */
package com.fenterex.lib.bean;

import org.json.JSONObject;

public abstract class LSLogActionData {
    private int eid;

    public LSLogActionData(int eid) {
        this.eid = eid;
    }

    /**
     * Null and "" both give null; anything else, even " ", comes back unchanged.
     */
    public static String nullIfEmpty(String str) {
        return str == null || str.length() == 0 ? null : str;
    }

    public int getEid() {
        return eid;
    }

    /**
     * Returns this so calls can be chained.
     */
    public LSLogActionData setEid(int eid) {
        this.eid = eid;
        return this;
    }

    public abstract JSONObject toJSONObject();
}
