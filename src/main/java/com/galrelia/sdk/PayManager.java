/*
 * The first pay builds a string map from the token, the order's fields and pdata, posts it as JSON
 * to the base URL plus a path, and leaves the reply to a PayCallback holding the context and
 * order. The second pay skips the server and goes straight to BillingManager.launchPurchase with
 * productId, the constant 1, userId and orderId. All keys come from XpJni.oOoOo00Oo0Oo.
 */
package com.galrelia.sdk;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.galrelia.sdk.core.VinCore;
import com.galrelia.sdk.model.order.OrderInfo;
import com.welvinix.sdk.XpJni;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * 支付：向服务端下单（结果由 PayCallback 处理：网页支付或 Google Play 支付），以及 Google Play 支付的入口。
 */
public final class PayManager {
    /**
     * Shared instance; the class has no other fields, so calls share no state.
     */
    public static final PayManager instance = new PayManager();

    /** 下单：订单与扩展参数 pdata 发往服务端 */
    public void pay(Context context, OrderInfo order, String pdata) {
        HashMap<String, String> params = new HashMap<>();
        params.put(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}), VinCore.getToken(context));
        params.put(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}), order.getDsn());
        params.put(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}), order.getDsid());
        params.put(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}), order.getDsname());
        params.put(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}), order.getDext());
        params.put(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}), order.getDrid());
        params.put(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}), order.getDrname());
        params.put(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}), order.getDrlevel());
        // Money goes out as its String.valueOf text, like every other value in the map.
        params.put(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}), String.valueOf(order.getMoney()));
        params.put(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}), order.getCurrency());
        params.put(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}), order.getDpid());
        params.put(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}), order.getDpname());
        params.put(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}), order.getDpdesc());
        params.put(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}), pdata);
        // Only these three are optional: drce is sent when non-zero, drvip and drmoney when
        // neither null nor empty; every other field is put whatever its value.
        if (order.getDrce() != 0L) {
            params.put(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}), String.valueOf(order.getDrce()));
        }
        if (!TextUtils.isEmpty(order.getDrvip())) {
            params.put(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}), order.getDrvip());
        }
        if (!TextUtils.isEmpty(order.getDrmoney())) {
            params.put(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}), order.getDrmoney());
        }
        // The base URL is read from ReportUrlProvider on each call, so a change there applies to
        // the next order.
        ReportSdk.post(context, ReportUrlProvider.getBaseUrl() + XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}),
                new JSONObject(params), new PayCallback(context, order), true, 1);
    }

    /** Google Play 支付：以用户 id 与订单号发起购买，结果交给 callback */
    public void pay(Activity activity, String orderId, int price, String productId, String userId, PurchaseResultCallback callback) {
        BillingManager.getInstance().launchPurchase(activity, productId, 1, userId, orderId, callback);
    }
}
