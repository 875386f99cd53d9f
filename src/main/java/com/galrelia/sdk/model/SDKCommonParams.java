/*
 * Holds device and referer copied from CommonParamsSource; only same-package code can create it.
 */
package com.galrelia.sdk.model;

public class SDKCommonParams {

    public String dev;
    public String refer;

    SDKCommonParams(final CommonParamsSource source) {
        this.refer = source.referer;
        this.dev = source.device;
    }

}
