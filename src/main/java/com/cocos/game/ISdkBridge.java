/*
 * The calls each SDK bridge answers: login, pay, logout and exit flows, clipboard, event
 * reporting, support checks paired with their button actions, and archive extraction. Asynchronous
 * results reach JavaScript through callJSFunction; only getSDKVersion and the isSupport checks
 * return a value.
 */
package com.cocos.game;

/**
 * SDK 桥接接口：SdkBridgeStatic 把 JavaScript 的调用委托给它，每个 SDK 一个实现
 */
public interface ISdkBridge {
    void finish();

    void callJSFunction(String jsFuncName, int flag, String sdkInfo);

    void init();

    void login();

    void pay(String propsId);

    void exitGame();

    void copyToClipboard(String str);

    void reportEvent(String eventName);

    void privacyPolicyDialog();

    String getSDKVersion();

    void logout();

    boolean isSupportSdkCtrlVipBtn();

    void onSdkCtrlVipListener();

    void getSystemInfo();

    boolean isSupportShowVipServiceBtn();

    void onClickVipServiceBtn();

    boolean isSupportShowLotoomAssistantBtn();

    void onClickLotoomAssistantBtn();

    boolean isSupportShowAdBtn();

    void onClickAdBtn();

    boolean isSupportAdDialog();

    void showAdDialog();

    void unZips(String zipFilePath, String targetDirPath);
}
