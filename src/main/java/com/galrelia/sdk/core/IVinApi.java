/*
 * Declares the SDK entry points a host app calls: callback registration, init, login, payment,
 * logout, exit and account deletion, forwarding of Activity results, permission results and new
 * intents, custom actions chosen by integer code, data reporting and action logging.
 */
package com.galrelia.sdk.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.galrelia.sdk.MarkerInterface;
import com.galrelia.sdk.bean.LSLogActionData;
import com.galrelia.sdk.callback.SdkCallback;
import com.galrelia.sdk.model.order.OrderInfo;
import com.galrelia.sdk.utils.ActionListener;

import org.json.JSONObject;

public interface IVinApi {

    void registerSdkCallback(SdkCallback sdkCallback);

    boolean unregisterSdkCallback(SdkCallback sdkCallback);

    void clearSdkCallback();

    void init(Activity activity);

    /**
     * 登录
     *
     * @param context
     */
    void login(Context context);

    /**
     * 查询用户是否登录
     *
     * @param context
     * @return 是否登录
     */
    boolean isLogin(Context context);

    /**
     * 支付&下单
     *
     * @param context
     * @param order   OrderInfo
     */

    void pay(Context context, OrderInfo order);

    /**
     * Sets the game's current Activity, separate from the Activity passed to init.
     */
    void setGameActivity(Activity activity);

    void exit(Context context);

    void logout(Context context);

    void deleteAccount(Context context);

    void addDeleteAccountListener(MarkerInterface listener);


    boolean removeDeleteAccountListener(MarkerInterface listener);

    /**
     * Takes the same arguments as the Activity callback of the same name, so a host can pass them
     * on unchanged.
     */
    void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults);

    void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

    void onNewIntent(Activity activity, Intent intent);

    /**
     * SDK自定义行为
     *
     * @param targetActivity 指定activity
     * @param targetAction   请求的Action类别
     * @param actionData     action参数
     * @param listener       回调
     */
    void execAction(Activity targetActivity, int targetAction, String actionData, ActionListener<Integer, String> listener);

    /**
     * Same as the four-argument execAction but with no action data.
     */
    void execAction(Activity targetActivity, int targetAction, ActionListener<Integer, String> listener);


    /**
     * 上传数据
     *
     * @param jsonObject 数据
     */
    void reportData(JSONObject jsonObject);


    /**
     * Takes an action code of the same kind as execAction's targetAction.
     */
    boolean isSupportAction(int actionType);


    void logAction(Context context, LSLogActionData data);
}
