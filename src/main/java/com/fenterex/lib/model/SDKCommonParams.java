/*
 * Carries common SDK parameters built through the nested Builder. Only refer can be set; sVersion
 * takes the Builder's decoded default, dev stays empty and debugStatus starts false. Because the
 * constructor is package-private, code outside the package must go through build().
 */
package com.fenterex.lib.model;

import com.strings.StringDecoder;

/**
 * SDK通用参数
 */
public class SDKCommonParams {

    public String refer;
    public String sVersion;
    public String dev;
    public boolean debugStatus;

    SDKCommonParams(Builder builder) {
        refer = builder.refer;
        sVersion = builder.sVersion;
        dev = builder.dev;
        debugStatus = false;
    }

    public static final class Builder {

        private String refer;
        private String sVersion = StringDecoder.decode(new byte[]{}, new byte[]{});
        private String dev = "";

        public Builder() {

        }

        public final Builder setRefer(String refer) {
            this.refer = refer;
            return this;
        }

        public final SDKCommonParams build() {
            return new SDKCommonParams(this);
        }
    }
}
