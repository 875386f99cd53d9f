/*
 * Mutable device and referer holder; buildCommonParams copies both into a new SDKCommonParams.
 */
package com.galrelia.sdk.model;

public final class CommonParamsSource {
    public String device = "";
    public String referer;

    public final SDKCommonParams buildCommonParams() {
        return new SDKCommonParams(this);
    };
}
