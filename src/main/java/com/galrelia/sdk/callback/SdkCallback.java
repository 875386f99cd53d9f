/*
 * Listener the SDK calls with the results of init, login and pay, plus notices for logout and game
 * exit.
 */
package com.galrelia.sdk.callback;

public interface SdkCallback {
    /**
     * 初始化回调
     */
    void onInit(SdkResult.InitResult initResult);

    /**
     * 登录回调
     */
    void onLogin(SdkResult.LoginResult loginResult);

    /**
     * 支付回调
     */
    void onPay(SdkResult.PayResult payResult);

    /**
     * 登出回调
     */
    void logout();

    /**
     * 退出游戏回调
     */
    void exit();
}
