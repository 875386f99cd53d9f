/*
 * Base for the channel platforms that VinCore drives. Subclasses supply init, login and the store
 * payment step. This class keeps the listener, config and last role info, passes the static pdata
 * to PayManager in pay, and clears the stored user on exit and logout before telling the listener.
 */
package com.galrelia.sdk.platform;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.galrelia.sdk.PayManager;
import com.galrelia.sdk.SettingsStore;
import com.galrelia.sdk.UserInfo2;
import com.galrelia.sdk.bean.LSLogActionData;
import com.galrelia.sdk.bean.RoleEvent;
import com.galrelia.sdk.callback.SdkCallback;
import com.galrelia.sdk.core.CoreData;
import com.galrelia.sdk.model.init.SdkConfig;
import com.galrelia.sdk.model.order.OrderInfo;

import org.json.JSONObject;

/**
 * 平台SDK基类
 * 主要面向不同渠道SDK的差异性存在
 */
public abstract class BasePlatform {
    /**
     * 支付扩展参数
     */
    public static String pdata = "";

    /**
     * 平台对上的监听对象
     */
    public SdkCallback lsListener;
    /**
     * 游戏配置
     */
    public SdkConfig gameData;
    /**
     * The context passed at construction, kept for subclasses.
     */
    public Context context;
    /**
     * 最近上报的角色信息
     */
    public JSONObject gameInfo = new JSONObject();

    public BasePlatform(Context context, SdkConfig gameData, SdkCallback lsListener) {
        this.context = context;
        this.gameData = gameData;
        this.lsListener = lsListener;
    }

    public static void logoutSdk(Context context) {
        // Static, so it can clear the saved flag and the user without a platform instance.
        SettingsStore.saveFlag(context, false);
        CoreData.getInstance().setUser(null);
    }

    public abstract void initPlatform(Context context);

    /**
     * 平台登录方法实现
     */
    public abstract void loginPlatform(Context context, SdkCallback loginListener);

    /**
     * 平台支付：下单成功后以服务端结果调用
     */
    public abstract void payPlatform(Context context, OrderInfo order, String pdata, SdkCallback callback);

    public boolean isLogin(Context context) {
        UserInfo2 userInfo = CoreData.getInstance().getUser();
        // A user with an empty or null account counts as logged out, even when a user object is
        // stored.
        return userInfo != null && !TextUtils.isEmpty(userInfo.getAccount());
    }

    public void pay(Context context, OrderInfo order) {
        // The static pdata goes with every order, so all instances share one value.
        PayManager.instance.pay(context, order, pdata);
    }

    public void exit(Context context) {
        // The user is cleared before exit() is sent, so listeners already see no user.
        CoreData.getInstance().setUser(null);
        lsListener.exit();
    }

    public void logout(Context context) {
        logoutSdk(context);
        lsListener.logout();
    }

    public void logAction(Context context, LSLogActionData data) {
        // Data that is not a RoleEvent leaves the cached role info unchanged.
        if (data instanceof RoleEvent) {
            // 缓存角色信息，eid为405且type为1的事件除外
            if (data.getEid() != 405 || ((RoleEvent) data).getType() != 1) {
                gameInfo = data.toJSONObject();
            }
        }
    }

    public void reportData(JSONObject gameInfo) {
        // Replaces the cached role info wholesale with the game's JSON.
        this.gameInfo = gameInfo;
    }

    /**
     * The hooks below do nothing by default; VinCore calls them from its executor thread.
     */
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }

    public void onNewIntent(Activity activity, Intent intent) {
    }

    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
    }
}
