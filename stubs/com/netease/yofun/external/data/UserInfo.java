// Stand-in for NetEase yofun's UserInfo (vendor-distributed AAR). The stand-in signs nobody in, so it never makes one.
package com.netease.yofun.external.data;

public abstract class UserInfo {
    public abstract String getToken();

    public abstract String getUid();
}
