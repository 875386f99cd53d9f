/*
 * Lazily created singleton around the AppLog analytics and ad-conversion SDK that reports game
 * events and page pause and resume. init2 must run first. Every reporting method checks isReady,
 * which needs three things: the SDK class present, init2 finished, and ReferResolver.isReferValid.
 * If any is missing, the method returns silently. Purchases are also forwarded to
 * ActionLogImp.reportPay together with the SDK's identifiers.
 */
package com.fenterex.lib.ad.action;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.bytedance.ads.convert.BDConvert;
import com.bytedance.applog.AppLog;
import com.bytedance.applog.InitConfig;
import com.bytedance.applog.game.GameReportHelper;
import com.decoder.StringDecoder;
import com.fenterex.ReferResolver;
import com.fenterex.lib.core.GameCore;
import com.fenterex.lib.model.init.GameData;

import java.util.HashMap;

final class AppLogTracker {

    /**
     * volatile so the double-checked locking in getInstance publishes a fully constructed object.
     */
    private static volatile AppLogTracker instance;
    /**
     * Set only at the end of init2, after AppLog.init returns; any early return there leaves every
     * event method disabled.
     */
    private boolean initialized = false;
    private boolean classPresent;

    /**
     * The class probe runs once at construction, so a build without the SDK turns every method
     * into a no-op.
     */
    private AppLogTracker() {
        try {
            Class.forName(StringDecoder.decode(new byte[]{}, new byte[]{}));
            classPresent = true;
        } catch (ClassNotFoundException e) {
            classPresent = false;
        }
    }

    private boolean isReady() {
        return classPresent && initialized && ReferResolver.isReferValid;
    }

    public static AppLogTracker getInstance() {
        if (instance == null) {
            synchronized (AppLogTracker.class) {
                if (instance == null) {
                    instance = new AppLogTracker();
                }
            }
        }
        return instance;
    }

    /**
     * 日志手动埋点 APP角色升级事件统计
     *
     * @param level 角色升级后的等级
     */
    public final void onLevelUpdate(int level) {
        if (!isReady()) {
            return;
        }
        GameReportHelper.onEventUpdateLevel(level);
    }

    /**
     * 日志手动埋点 静默时间统计
     */
    public final void onPause(Context context) {
        if (!isReady()) {
            return;
        }
        AppLog.onPause(context);
    }

    /**
     * 日志手动埋点 APP注册事件统计
     */
    public final void onRegister(String uid) {
        if (!isReady()) {
            return;
        }
        try {
            GameReportHelper.onEventRegister(uid, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 支付前下单事件统计
     *
     * @param orderAmount 金额 分为单位
     */
    public final void onCheckOut(int orderAmount) {
        if (!isReady()) {
            return;
        }
        try {
            // The amount arrives in fen and is integer-divided, so 1999 is reported as 19 and any
            // amount under 100 as 0.
            GameReportHelper.onEventCheckOut("", "", "", 1, true, "",
                    StringDecoder.decode(new byte[]{}, new byte[]{}),
                    true, orderAmount / 100);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void init2(Context context) {
        // Checks only the class and refer flag, not initialized, because init2 is what sets it; a
        // second call repeats the whole setup.
        if (!classPresent || !ReferResolver.isReferValid) {
            return;
        }
        GameData gameData = GameData.get(context);
        String appId = gameData.getProperty(StringDecoder.decode(new byte[]{}, new byte[]{}));

        // 变量检查
        if (TextUtils.isEmpty(appId)) {
            // Without an app id the SDK is never initialized, so initialized stays false and all
            // events are dropped.
            return;
        }

        // 是否开启日志加密传输
        AppLog.setEncryptAndCompress(gameData.getDebug() == 1);

        InitConfig config = new InitConfig(appId, gameData.getProperty(StringDecoder.decode(new byte[]{}, new byte[]{}), GameCore.getRefer(context)))
                .setUriConfig(0)
                .setLogger(new AppLogLogger())
                .setEnablePlay(true)
                .setAutoStart(true)
                // 设置关闭获取 IMEI
                .setImeiEnable(false)
                // 相关日志
                .setLogEnable(gameData.getDebug() == 1);
        // 开启自动埋点
        config.setAutoTrackEnabled(true);
        // 初始化广告转化
        BDConvert.getInstance().init(context, AppLog.getInstance());

        // context is cast to Activity, so init2 needs an Activity; any other Context throws
        // ClassCastException before initialized is set.
        AppLog.init(context, config, (Activity) context);

        initialized = true;
    }

    /**
     * 日志手动埋点 创建角色事件统计
     */
    public final void onCreateRole(String uid) {
        if (!isReady()) {
            return;
        }
        try {
            GameReportHelper.onEventCreateGameRole(uid);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 上报ad log
     *
     * @param realPayAmountByFen 订单的实收金额 单位为分
     */
    public final void onPurchase(String purchaseId,
                                 String productId,
                                 int realPayAmountByFen,
                                 @Nullable String productPackageName,
                                 int pid) {
        if (!isReady()) {
            return;
        }

        try {
            // Same integer division as onCheckOut: 2550 fen is reported as 25.
            GameReportHelper.onEventPurchase(null, null, null, 1, purchaseId, productId, true, realPayAmountByFen / 100);

            // 日志上报
            HashMap<String, Object> paramsMap = new HashMap<>();
            paramsMap.put(StringDecoder.decode(new byte[]{}, new byte[]{}), AppLog.getSsid());
            paramsMap.put(StringDecoder.decode(new byte[]{}, new byte[]{}), AppLog.getDid());
            paramsMap.put(StringDecoder.decode(new byte[]{}, new byte[]{}), AppLog.getIid());
            // Optional fields are added only when present: an empty package name or a pid of 0 or
            // less is left out.
            if (!TextUtils.isEmpty(productPackageName)) {
                paramsMap.put(StringDecoder.decode(new byte[]{}, new byte[]{}), productPackageName);
            }

            if (pid > 0) {
                paramsMap.put(StringDecoder.decode(new byte[]{}, new byte[]{}), pid);
            }
            // 上报
            ActionLogImp.reportPay(realPayAmountByFen, paramsMap);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 继续页面
     */
    public final void onResume(Context context) {
        if (!isReady()) {
            return;
        }
        AppLog.onResume(context);
    }
}
