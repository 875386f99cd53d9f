// Stand-in for the WeChat OpenSDK's ConstantsAPI (com.tencent.mm.opensdk:wechat-sdk-android, served only as an AAR).
package com.tencent.mm.opensdk.constants;

public final class ConstantsAPI {
    public static final int COMMAND_SENDAUTH = 1;

    private ConstantsAPI() {
    }
}
