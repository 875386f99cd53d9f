// Stand-in for the WeChat OpenSDK's BaseReq (served only as an AAR): a request sent to WeChat.
package com.tencent.mm.opensdk.modelbase;

public abstract class BaseReq {
}
