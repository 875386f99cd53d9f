/*
 * Singleton around the Gism SDK that initializes it from game data and reports launch, exit,
 * registration and payment events. The constructor probes for the SDK class. Event methods also
 * require ReferResolver.isReferValid and a completed init, and otherwise do nothing. Payments are
 * additionally passed to ActionLogImp.reportPay with optional extra fields.
 */
package com.fenterex.lib.ad.action;

import android.app.Application;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.decoder.StringDecoder;
import com.gism.sdk.GismConfig;
import com.gism.sdk.GismEventBuilder;
import com.gism.sdk.GismSDK;
import com.fenterex.ReferResolver;
import com.fenterex.lib.model.init.GameData;

import java.util.HashMap;

/**
 * Gism SDK 埋点
 */
final class GismTracker {

    /**
     * Created lazily in getInstance under the class lock.
     */
    private static GismTracker instance;
    /**
     * Becomes true only after GismSDK.init returns; a missing app id or app name keeps it false.
     */
    private boolean initialized;
    private boolean classPresent;

    private GismTracker() {
        // 判断是否存在 Gism SDK
        try {
            Class.forName(StringDecoder.decode(new byte[]{}, new byte[]{}));
            classPresent = true;
        } catch (ClassNotFoundException e) {
            classPresent = false;
        }
    }

    public static GismTracker getInstance() {
        if (instance == null) {
            synchronized (GismTracker.class) {
                if (instance == null) {
                    instance = new GismTracker();
                }
            }
        }
        return instance;
    }

    /**
     * debug 模式
     */
    public final void enableDebug() {
        // Needs only the SDK class, not init, so it can be called before init.
        if (!classPresent) {
            return;
        }
        GismSDK.debug();
    }

    /**
     * 退出应用
     */
    public final void exitApp() {
        if (!classPresent || !ReferResolver.isReferValid || !initialized) {
            return;
        }
        GismSDK.onExitApp();
    }

    /**
     * 支付统计 金额以分为单位
     */
    public final void onPay(int orderId, int amount, @Nullable String pid) {
        if (!classPresent || !ReferResolver.isReferValid || !initialized) {
            return;
        }
        GismSDK.onEvent(GismEventBuilder.onPayEvent()
                .isPaySuccess(true)
                .payAmount((float) orderId / 100)
                .build());

        // pid is stored only when non-empty and amount only when positive, so the map may be
        // empty.
        HashMap<String, Object> exMap = new HashMap<>();
        if (!TextUtils.isEmpty(pid)) {
            exMap.put(StringDecoder.decode(new byte[]{}, new byte[]{}), pid);
        }

        if (amount > 0) {
            exMap.put(StringDecoder.decode(new byte[]{}, new byte[]{}), amount);
        }
        // 日志上报
        ActionLogImp.reportPay(orderId, exMap);
    }

    /**
     * 正常初始化
     */
    public final void init(Application app) {
        if (!classPresent || !ReferResolver.isReferValid) {
            return;
        }
        GameData gameData = GameData.get(app);
        String appID = gameData.getProperty(StringDecoder.decode(new byte[]{}, new byte[]{}));
        String appName = gameData.getProperty(StringDecoder.decode(new byte[]{}, new byte[]{}));

        // TextUtils.isEmpty treats null and empty alike, so either missing value skips
        // initialization.
        if (TextUtils.isEmpty(appID) || TextUtils.isEmpty(appName)) {
            return;
        }
        // Debug mode is switched on before init when the debug flag equals 1.
        if (gameData.getDebug() == 1) {
            GismSDK.debug();
        }
        GismSDK.init(GismConfig.newBuilder(app).appID(appID).appName(appName).appChannel(gameData.getProperty(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}))).build());
        initialized = true;
    }

    /**
     * 注册统计
     */
    public final void onRegister(String uid) {
        if (!classPresent || !ReferResolver.isReferValid || !initialized) {
            return;
        }
        // uid is sent as the registration type field of the event.
        GismSDK.onEvent(GismEventBuilder.onRegisterEvent()
                .isRegisterSuccess(true)
                .registerType(uid)
                .build());
    }

    /**
     * 启动应用
     */
    public final void launchApp() {
        if (!classPresent || !ReferResolver.isReferValid || !initialized) {
            return;
        }
        GismSDK.onLaunchApp();
    }

}
