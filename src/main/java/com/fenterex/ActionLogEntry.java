/*
 * Builds a log record from a label, a numeric code and a timestamp, all set through chained
 * setters, and turns it into a JSON object for the parent log type. Fields left at their defaults
 * are left out of the JSON.
 */
package com.fenterex;

import com.fenterex.lib.bean.LSLogActionData;
import com.strings.StringDecoder;

import org.json.JSONException;
import org.json.JSONObject;

public final class ActionLogEntry extends LSLogActionData {
    private String label;
    private long timestamp;
    private int code;

    public ActionLogEntry() {
        // The constructor passes the fixed type number 205 to the parent.
        super(205);
    }

    @Override
    public final JSONObject toJSONObject() {
        JSONObject object = new JSONObject();

        try {
            // putOpt adds no entry when the value it receives is null, so a label that comes back
            // null from nullIfEmpty produces no key.
            object.putOpt(StringDecoder.decode(new byte[]{}, new byte[]{}), nullIfEmpty(this.label));
            // Zero is treated as unset, so a code of 0 or a timestamp of 0 is left out.
            if (this.code != 0) {
                object.put(StringDecoder.decode(new byte[]{}, new byte[]{}), this.code);
            }

            if (this.timestamp != 0L) {
                object.put(StringDecoder.decode(new byte[]{}, new byte[]{}), this.timestamp);
            }
        } catch (JSONException e) {
            // The exception is printed and swallowed, so the caller still gets whatever keys were
            // put before the failure.
            e.printStackTrace();
        }

        return object;
    }

    public final ActionLogEntry setCode(int code) {
        this.code = code;
        return this;
    }

    public final ActionLogEntry setTimestamp(long timestamp) {
        this.timestamp = timestamp;
        return this;
    }

    public final ActionLogEntry setLabel(String label) {
        this.label = label;
        return this;
    }
}
