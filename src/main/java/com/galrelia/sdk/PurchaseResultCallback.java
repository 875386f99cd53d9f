package com.galrelia.sdk;

/**
 * Google Play 支付的结果。
 */
public interface PurchaseResultCallback {
    void onResult(boolean success, String message);
}
