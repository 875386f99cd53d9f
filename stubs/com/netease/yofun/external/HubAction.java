// Stand-in for NetEase yofun's HubAction (vendor-distributed AAR): the callbacks the channel SDK answers through.
package com.netease.yofun.external;

import com.netease.yofun.external.data.PayInfo;
import com.netease.yofun.external.data.UserInfo;

public interface HubAction {
    void onInit(int resultCode, String message);

    void onLogin(int resultCode, String message, UserInfo userInfo);

    void onLogout(int resultCode);

    void onSplash();

    void onQuit(boolean quit);

    void onIsShowingSdkUi(boolean showing);

    void onPay(int resultCode, String message, PayInfo payInfo);
}
