/*
 * Holder-idiom singleton around the TurboAgent SDK that reports orders, payments, role events and
 * page pause and resume. The tracking methods run only after init has stored a non-null app id and
 * name, and while ReferResolver.isReferValid holds. setupAdLog needs only the SDK class. Amounts
 * arrive in fen and are divided by 100 as doubles before reaching the SDK, while
 * ActionLogImp.reportPay receives the original fen value.
 */
package com.fenterex.lib.ad.action;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.decoder.StringDecoder;
import com.kwai.monitor.log.TurboAgent;
import com.kwai.monitor.log.TurboConfig;
import com.kwai.monitor.ls_rename.ad;
import com.fenterex.ReferResolver;
import com.fenterex.lib.model.init.GameData;

import java.util.HashMap;

/**
 * Turbo SDK
 */
final class TurboTracker {

    /**
     * Set once by the constructor's class probe; false makes every method a no-op.
     */
    private boolean classPresent;
    /**
     * Becomes true only at the end of init, after TurboAgent.init returns.
     */
    private boolean initialized;

    private TurboTracker() {
        // 判断是否存在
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

    /**
     * 购买量级统计
     */
    final void trackOrder(int orderId) {
        if (!isReady()) {
            return;
        }
        // Floating-point division keeps the fraction: 1999 becomes 19.99.
        TurboAgent.onOrderSubmit((double) orderId / 100);
    }

    /**
     * 暂停页面
     */
    final void pausePage(Context ctx) {
        if (!isReady()) {
            return;
        }
        // ctx must be an Activity; any other Context throws ClassCastException. The same holds in
        // resumePage.
        TurboAgent.onPagePause((Activity) ctx);
    }

    final void setupAdLog() {
        if (!classPresent) {
            return;
        }
        // Exceptions from this configuration call are printed and ignored, so setupAdLog never
        // throws.
        try {
            ad.a(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}), true, true);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 角色升级 统计
     */
    final void upgradeRole(int level) {
        if (!isReady()) {
            return;
        }
        TurboAgent.onGameUpgradeRole(level);
    }

    final void trackPay(int orderId, int pid, @Nullable String pkName) {
        if (!isReady()) {
            return;
        }
        TurboAgent.onPay((double) orderId / 100);
        // 日志上报
        HashMap<String, Object> paramsMap = new HashMap<>();
        // The package name is added only when non-empty and pid only when positive.
        if (!TextUtils.isEmpty(pkName)) {
            paramsMap.put(StringDecoder.decode(new byte[]{}, new byte[]{}), pkName);
        }
        if (pid > 0) {
            paramsMap.put(StringDecoder.decode(new byte[]{}, new byte[]{}), pid);
        }
        // reportPay receives the amount in fen, not the divided value.
        ActionLogImp.reportPay(orderId, paramsMap);
    }

    final void init(Context appContext) {
        if (!classPresent || !ReferResolver.isReferValid) {
            return;
        }
        GameData gameData = GameData.get(appContext);
        String appId = gameData.getProperty(StringDecoder.decode(new byte[]{}, new byte[]{}));
        String appName = gameData.getProperty(StringDecoder.decode(new byte[]{}, new byte[]{}));
        // Only null is rejected here, so an empty app id or name still initializes the SDK, unlike
        // the isEmpty checks of the other trackers.
        if (appId == null || appName == null) {
            return;
        }
        TurboConfig config = TurboConfig.TurboConfigBuilder.create(appContext)
                .setAppId(appId)
                .setAppName(appName)
                .setAppChannel(gameData.getProperty(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{})))
                .setEnableDebug(gameData.getDebug() == 1)
                .build();
        // The debug option is enabled only when the game data debug flag equals 1.
        TurboAgent.init(config);
        initialized = true;
    }

    final void createRole(String roleName) {
        if (!isReady()) {
            return;
        }
        TurboAgent.onGameCreateRole(roleName);
    }

    final void resumePage(Context ctx) {
        if (!isReady()) {
            return;
        }
        TurboAgent.onPageResume((Activity) ctx);
    }

    static final class InstanceHolder {
        static final TurboTracker INSTANCE = new TurboTracker();
    }

    public static TurboTracker getInstance() {
        return InstanceHolder.INSTANCE;
    }
}
