/*
 * Forwards attribution events to AppsFlyer. Registration, login, order, purchase and role events
 * each become one logEvent call, with a name and a value map built here. Every path ends in the
 * private logEvent, which checks the tracking gate once per event. Revenue maps for the purchase
 * overloads and the order event all come from revenueValues, so they share the same keys and unit
 * conversion.
 */
package com.galrelia.sdk.ad.dmp;

import android.app.Application;
import android.content.Context;

import com.appsflyer.AppsFlyerLib;
import com.galrelia.sdk.AppContext;
import com.galrelia.sdk.ConstantsHolder;
import com.galrelia.sdk.TaskEntry;
import com.galrelia.sdk.core.CoreData;
import com.galrelia.sdk.model.EventData;
import com.galrelia.sdk.model.order.OrderInfo;
import com.galrelia.sdk.utils.Logger;
import com.welvinix.sdk.XpJni;

import java.util.HashMap;

/**
 * 归因统计的入口：注册、登录、下单、购买与角色事件，在 AppsFlyer 可用且会话已开始时（AppsFlyerHelper.canTrack）转给它。
 */
public final class ActionLogImp {

    /**
     * Only static members, so the class is never instantiated.
     */
    private ActionLogImp() {
    }

    /** 进程启动时开始 AppsFlyer 会话 */
    public static void applicationOnCreate(Application application) {
        ConstantsHolder.SHARED.startAppsFlyer(application);
    }

    /** 支付成功（onPay）：金额与币种取当前订单 */
    public static void logPurchase(Context context) {
        OrderInfo order = CoreData.getInstance().getOrder();
        // With no current order, nothing is logged and no revenue is reported for this payment.
        if (order != null) {
            // Money and currency are wrapped in a TaskEntry so that this overload and the
            // TaskEntry overload build the same revenue map.
            logEvent(context, XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}), revenueValues(new TaskEntry(order.getMoney(), order.getCurrency())));
        }
    }

    public static void logPurchase(TaskEntry entry) {
        // Uses the application context held by AppContext.instance, so callers need no Activity or
        // Context of their own.
        logEvent(AppContext.instance.application, XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}), revenueValues(entry));
    }

    public static void logRegister(Context context, String method) {
        HashMap<String, Object> values = new HashMap<>();
        // The method string goes in as given; HashMap accepts a null value, so a null method is
        // sent as null.
        values.put(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}), method);
        logEvent(context, XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}), values);
    }

    public static void logLogin(Context context, String method) {
        HashMap<String, Object> values = new HashMap<>();
        values.put(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}), method);
        logEvent(context, XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}), values);
    }

    /** 下单成功 */
    public static void logCompleteOrder(Context context, TaskEntry entry) {
        logEvent(context, XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}), revenueValues(entry));
    }

    /** Firebase 统计不在本 SDK 的依赖中，只记日志 */
    public static void logPurchaseWithFirebase() {
        Logger.d(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}));
    }

    /** 角色事件：创建、进入游戏、升级 */
    public static void handleEvent(EventData event) {
        String name;
        // Only the three role event ids produce an event; any other eid returns before a value map
        // is built.
        switch (event.getEid()) {
            case EventData.EVENT_CREATE_ROLEINFO:
                name = XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{});
                break;
            case EventData.EVENT_ENTER_ROLEINFO:
                name = XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{});
                break;
            case EventData.EVENT_UPDATE_ROLEINFO:
                name = XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{});
                break;
            default:
                return;
        }
        HashMap<String, Object> values = new HashMap<>();
        // Server, role and level values are read from the EventData each time, with no check for
        // null or empty.
        values.put(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}), event.getDsid());
        values.put(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}), event.getDrid());
        values.put(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}), event.getDrlevel());
        logEvent(AppContext.instance.application, name, values);
    }

    /** 金额以分计，上报时换算为元 */
    private static HashMap<String, Object> revenueValues(TaskEntry entry) {
        HashMap<String, Object> values = new HashMap<>();
        // Revenue is divided by 100.0, so the result is a double: 990 becomes 9.9, and 5 becomes
        // 0.05 rather than being truncated to 0.
        values.put(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}), entry.revenue / 100.0);
        values.put(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}), entry.currency);
        return values;
    }

    private static void logEvent(Context context, String name, HashMap<String, Object> values) {
        // When canTrack() is false, the event is dropped here and is neither queued nor retried.
        if (ConstantsHolder.SHARED.canTrack()) {
            AppsFlyerLib.getInstance().logEvent(context, name, values);
        }
    }
}
