/*
 * Collects up to fifteen optional string values for one log action and turns them into a JSON
 * object. Callers create an instance, fill fields through the chained setters, then call
 * toJSONObject, which reads every field and adds each one under a key produced by
 * StringDecoder.decode. The setters only store references, so the object holds no state beyond
 * these fields and whatever the base class keeps.
 */
package com.fenterex;

import com.fenterex.lib.bean.LSLogActionData;
import com.stringcodec.StringDecoder;

import org.json.JSONException;
import org.json.JSONObject;

public final class ActionLogData extends LSLogActionData {

    /**
     * Every instance passes the fixed value 201 to the base constructor, and this class offers no
     * way to choose another value.
     */
    public ActionLogData() {
        super(201);
    }

    /**
     * Returns this, but typed as the base class, so a chain that continues after setEid can reach
     * only base-class methods unless the result is cast back to ActionLogData.
     */
    @Override
    public final LSLogActionData setEid(int eid) {
        super.setEid(eid);
        return this;
    }

    /**
     * Each of these setters stores its argument as given, null included, and returns this so calls
     * can be chained in any order.
     */
    public final ActionLogData setExtraField09(String extraField09) {
        this.extraField09 = extraField09;
        return this;
    }

    public final ActionLogData setExtraField08(String extraField08) {
        this.extraField08 = extraField08;
        return this;
    }

    public final ActionLogData setExtraField07(String extraField07) {
        this.extraField07 = extraField07;
        return this;
    }

    public final ActionLogData setExtraField06(String extraField06) {
        this.extraField06 = extraField06;
        return this;
    }

    public final ActionLogData setExtraField05(String extraField05) {
        this.extraField05 = extraField05;
        return this;
    }

    public final ActionLogData setExtraField04(String extraField04) {
        this.extraField04 = extraField04;
        return this;
    }

    public final ActionLogData setExtraField11(String extraField11) {
        this.extraField11 = extraField11;
        return this;
    }

    public final ActionLogData setExtraField12(String extraField12) {
        this.extraField12 = extraField12;
        return this;
    }

    public final ActionLogData setExtraField01(String extraField01) {
        this.extraField01 = extraField01;
        return this;
    }

    public final ActionLogData setExtraField10(String extraField10) {
        this.extraField10 = extraField10;
        return this;
    }

    public final ActionLogData setExtraField02(String extraField02) {
        this.extraField02 = extraField02;
        return this;
    }

    public final ActionLogData setExtraField14(String extraField14) {
        this.extraField14 = extraField14;
        return this;
    }

    public final ActionLogData setExtraField03(String extraField03) {
        this.extraField03 = extraField03;
        return this;
    }

    public final ActionLogData setExtraField13(String extraField13) {
        this.extraField13 = extraField13;
        return this;
    }

    /**
     * All fifteen fields start as null and are read only by toJSONObject.
     */
    private String extraField01;

    private String extraField03;

    private String extraField05;

    private String extraField06;

    private String extraField04;

    private String extraField02;

    private String extraField10;

    private String extraField09;

    private String extraField07;

    private String extraField08;

    private String extraField14;

    private String extraField12;

    private String extraField11;

    private String extraField13;

    private String extraField15;

    /**
     * Returns nothing, unlike the other setters, so it cannot be followed by further chained calls
     * and has to come last in a chain.
     */
    public final void setExtraField15(String extraField15) {
        this.extraField15 = extraField15;
    }


    /**
     * Builds a new object on each call by chaining putOpt, which adds a pair only when both key
     * and value are non-null, so a field that nullIfEmpty turns into null is left out rather than
     * stored as JSON null. If putOpt throws JSONException, the trace is printed and the object is
     * returned holding only the pairs added before the failure.
     */
    @Override
    public final JSONObject toJSONObject() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.putOpt(StringDecoder.decode(new byte[]{}, new byte[]{}), nullIfEmpty(extraField10)).putOpt(StringDecoder.decode(new byte[]{}, new byte[]{}), nullIfEmpty(extraField09)).putOpt(StringDecoder.decode(new byte[]{}, new byte[]{}), nullIfEmpty(extraField12)).putOpt(StringDecoder.decode(new byte[]{}, new byte[]{}), nullIfEmpty(extraField06)).putOpt(StringDecoder.decode(new byte[]{}, new byte[]{}), nullIfEmpty(extraField01)).putOpt(StringDecoder.decode(new byte[]{}, new byte[]{}), nullIfEmpty(extraField05)).putOpt(StringDecoder.decode(new byte[]{}, new byte[]{}), nullIfEmpty(extraField04)).putOpt(StringDecoder.decode(new byte[]{}, new byte[]{}), nullIfEmpty(extraField03)).putOpt(StringDecoder.decode(new byte[]{}, new byte[]{}), nullIfEmpty(extraField11)).putOpt(StringDecoder.decode(new byte[]{}, new byte[]{}), nullIfEmpty(extraField13)).putOpt(StringDecoder.decode(new byte[]{}, new byte[]{}), nullIfEmpty(extraField08)).putOpt(StringDecoder.decode(new byte[]{}, new byte[]{}), nullIfEmpty(extraField07)).putOpt(StringDecoder.decode(new byte[]{}, new byte[]{}), nullIfEmpty(extraField14)).putOpt(StringDecoder.decode(new byte[]{}, new byte[]{}), nullIfEmpty(extraField02)).putOpt(StringDecoder.decode(new byte[]{}, new byte[]{}), nullIfEmpty(extraField15));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }
}
