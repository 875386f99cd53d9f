/*
 * Builds the JSON record for a log action whose type code passed to LSLogActionData is 205,
 * carrying a message, a status and a timestamp.
 */
package com.galrelia.sdk;

import com.galrelia.sdk.bean.LSLogActionData;
import com.welvinix.sdk.XpJni;

import org.json.JSONException;
import org.json.JSONObject;

public final class ActionJsonData extends LSLogActionData {
    public String message;
    public int status;
    public long timestamp;

    public ActionJsonData() {
        super(205);
    }

    @Override // com.galrelia.sdk.bean.LSLogActionData
    public final JSONObject toJSONObject() {
        JSONObject resultJson = new JSONObject();
        try {
            resultJson.putOpt(XpJni.oOoOo00Oo0Oo(new byte[0], new byte[0]), LSLogActionData.nullIfEmpty(this.message));
            // A zero status or zero timestamp is left out of the JSON, so a reader cannot tell
            // zero from unset. putOpt writes nothing when the value from nullIfEmpty is null.
            if (this.status != 0) {
                resultJson.put(XpJni.oOoOo00Oo0Oo(new byte[0], new byte[0]), this.status);
            }
            if (this.timestamp != 0) {
                resultJson.put(XpJni.oOoOo00Oo0Oo(new byte[0], new byte[0]), this.timestamp);
            }
        } catch (JSONException e) {
            // A JSONException is only printed, so the caller gets the fields added before the
            // failure rather than an error.
            e.printStackTrace();
        }
        return resultJson;
    }
}
