// Stand-in for the WeChat OpenSDK's BaseResp (served only as an AAR): WeChat's answer to a request.
package com.tencent.mm.opensdk.modelbase;

public abstract class BaseResp {
    public int errCode;

    public abstract int getType();

    public static final class ErrCode {
        public static final int ERR_OK = 0;

        private ErrCode() {
        }
    }
}
