/*
 * Static entry points for lifecycle, permission, role, order, payment and registration events,
 * each forwarding to a fixed set of tracker helpers reached through getInstance.
 * onApplicationCreate prepares the Application-based helpers and the filter state that onCreate's
 * launch check reads; onCreate sets up the remaining helpers and reports the launch once. The
 * amount from logCompleteOrder is held so the next logPurchase can report it.
 */
package com.fenterex.lib.ad.action;

import android.app.Application;
import android.content.Context;

import com.decoder.StringDecoder;
import com.fenterex.lib.CoreData;
import com.fenterex.lib.app.LSApplication;
import com.fenterex.lib.model.LSEventData;
import com.fenterex.lib.model.order.LSOrder;
import com.fenterex.lib.utils.Logger;

import java.util.HashMap;

/**
 * 广告与统计埋点的入口：生命周期、权限、角色事件、下单、支付与注册，分发给本包里各 SDK 的封装
 * （每个封装只在其 SDK 存在、已初始化且 refer 有效时上报）。
 */
public final class ActionLogImp {
    /** 启动：过滤器据此判断这次打开是否计入 */
    private static final int ACTION_LAUNCH = 0;
    /**
     * The only filter here, consulted once, for the launch in onCreate.
     */
    private static final ActionFilters.BaseFilter FILTER = new DailyFirstOpenChecker();
    /** 初始化回调和平台构造都会调用 onCreate，只执行一次 */
    private static boolean created;
    /** 最近一次下单的金额（分），支付成功时上报 */
    private static int orderAmount;

    private ActionLogImp() {
    }

    /** 进程启动：以 Application 初始化的 SDK，以及首次打开的记录 */
    public static void onApplicationCreate(Application application) {
        // These three helpers take an Application; GDT is given LSApplication's stored instance
        // rather than the argument.
        BaiduActionHelper.getInstance().init(application);
        GismTracker.getInstance().init(application);
        GdtActionHelper.getInstance().init(LSApplication.getInstance());
        FILTER.onCreate(application);
    }

    /** 初始化完成（refer 已知）：其余 SDK 初始化，并上报启动 */
    public static void onCreate(Context context) {
        // The flag is set before any setup, so a later call returns at once and the launch is not
        // reported again.
        if (created) {
            return;
        }
        created = true;
        AppLogTracker.getInstance().init2(context);
        // Turbo and Gravity get the application context; AppLog gets the context as passed.
        TurboTracker.getInstance().init(context.getApplicationContext());
        GravityTracker.getInstance().init(context.getApplicationContext());
        // Baidu and GDT record the launch only when the filter passes, while Gism's launchApp runs
        // regardless.
        if (FILTER.check(context, ACTION_LAUNCH)) {
            BaiduActionHelper.getInstance().logLaunch();
            GdtActionHelper.getInstance().onGameStart();
        }
        GismTracker.getInstance().launchApp();
    }

    /**
     * Resume and pause go to the same three helpers, AppLog, GDT and Turbo, in the same order.
     */
    public static void onResume(Context context) {
        AppLogTracker.getInstance().onResume(context);
        GdtActionHelper.getInstance().onResume();
        TurboTracker.getInstance().resumePage(context);
    }

    public static void onPause(Context context) {
        AppLogTracker.getInstance().onPause(context);
        GdtActionHelper.getInstance().onPause();
        TurboTracker.getInstance().pausePage(context);
    }

    /**
     * Only Gism and GDT are told of destruction.
     */
    public static void onDestroy(Context context) {
        GismTracker.getInstance().exitApp();
        GdtActionHelper.getInstance().release();
    }

    /** 取得的 OAID */
    public static void log(String oaid) {
        BaiduActionHelper.getInstance().setOaid(oaid);
    }

    /** 同意隐私协议之后：隐私设置与权限结果 */
    public static void reportPermissions(String[] permissions, int[] grantResults) {
        // Privacy settings are applied before the permission results are passed on.
        BaiduActionHelper.getInstance().applyPrivacySettings();
        BaiduActionHelper.getInstance().onPermissionsResult(permissions, grantResults);
    }

    /** 角色事件：创角、进入游戏、升级 */
    public static void report(LSEventData data) {
        // Any event id other than these three is ignored.
        switch (data.getEid()) {
            case LSEventData.EVENT_CREATE_ROLEINFO:
                AppLogTracker.getInstance().onCreateRole(data.getDrid());
                GdtActionHelper.getInstance().reportRole(data.getDrid());
                TurboTracker.getInstance().createRole(data.getDrname());
                break;
            case LSEventData.EVENT_ENTER_ROLEINFO:
                GdtActionHelper.getInstance().logPage(StringDecoder.decode(new byte[]{}, new byte[]{}));
                BaiduActionHelper.getInstance().logLogin();
                break;
            case LSEventData.EVENT_UPDATE_ROLEINFO:
                // The level is parsed before any report, so "12" reports 12 to all three helpers,
                // while null or non-numeric text throws NumberFormatException and none is called.
                int level = Integer.parseInt(data.getDrlevel());
                AppLogTracker.getInstance().onLevelUpdate(level);
                GdtActionHelper.getInstance().reportLevel(level);
                TurboTracker.getInstance().upgradeRole(level);
                break;
            default:
                break;
        }
    }

    /** 各 SDK 上报行为之后的日志 */
    public static void report(int action, HashMap<String, Object> values) {
        // Only logs: the action number and the map are joined as text, so 3 with {a=1} logs
        // "3{a=1}".
        Logger.d(action + String.valueOf(values));
    }

    public static void logEvent(int event, HashMap<String, Object> values) {
        Logger.d(event + String.valueOf(values));
    }

    /** 各 SDK 上报支付之后的日志，金额以分为单位 */
    public static void reportPay(int amount, HashMap<String, Object> values) {
        Logger.d(amount + String.valueOf(values));
    }

    /** 下单成功，金额以分为单位 */
    public static void logCompleteOrder(Context context, int amount) {
        // Kept for the next logPurchase; a second order before payment replaces it.
        orderAmount = amount;
        AppLogTracker.getInstance().onCheckOut(amount);
        TurboTracker.getInstance().trackOrder(amount);
    }

    /** 支付成功：上报最近一次下单的金额，payment 为支付方式 */
    public static void logPurchase(Context context, String payment) {
        // With no current order, the order id and dpid passed on are null.
        LSOrder order = CoreData.getInstance().getOrder();
        String orderId = order != null ? order.getOsn() : null;
        String currency = StringDecoder.decode(new byte[]{}, new byte[]{});
        // Every helper gets the stored order amount; Gism gets the order's dpid, while Gravity,
        // GDT and Baidu get its osn.
        AppLogTracker.getInstance().onPurchase(payment, currency, orderAmount, null, 0);
        TurboTracker.getInstance().trackPay(orderAmount, 0, null);
        GismTracker.getInstance().onPay(orderAmount, 0, order != null ? order.getDpid() : null);
        GravityTracker.getInstance().trackPay(orderAmount, currency, orderId, payment);
        GdtActionHelper.getInstance().reportAction(orderAmount, 0, orderId);
        BaiduActionHelper.getInstance().reportEvent(orderAmount, 0, orderId);
    }

    /**
     * The registration method goes to AppLog and Gism; Gravity is told only that a registration
     * happened.
     */
    public static void logRegister(Context context, String method) {
        AppLogTracker.getInstance().onRegister(method);
        GismTracker.getInstance().onRegister(method);
        GravityTracker.getInstance().trackRegister();
    }

    /** 调试面板：打开各 SDK 的调试日志 */
    public static void logSkip() {
        BaiduActionHelper.getInstance().enableDebugLog();
        GismTracker.getInstance().enableDebug();
        TurboTracker.getInstance().setupAdLog();
    }
}
