package com.galrelia.sdk;

import android.app.Activity;

/**
 * 支付。支付页（NoticeJsInterface）只用到 Google Play 支付的入口；下单与 Google Play 支付随支付的工作（issue 8）补全。
 */
public final class PayManager {
    public static final PayManager instance = new PayManager();

    public void pay(Activity activity, String orderId, int price, String productId, String userId, PurchaseResultCallback callback) {
    }
}
