/*
 * Starts the SDK's login screen and its notice screen. Both are started as new-task activities
 * that clear any instance above them, so they can be launched from a context that is not an
 * activity.
 */
package com.galrelia.sdk;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.galrelia.sdk.views.activitys.LoginActivity;
import com.galrelia.sdk.views.activitys.NoticeActivity;
import com.welvinix.sdk.XpJni;

/**
 * 打开 SDK 的页面：登录页；支付 / 公告网页（NoticeActivity，带订单参数供页面发起 Google Play 支付）。
 */
public final class ActivityLauncher2 {

    public static void startLoginActivity(Context context) {
        Intent intent = new Intent(context, LoginActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void startNoticeActivity(Context context, String url, String orderId, int price, String productId) {
        // A null or empty url returns without starting anything, so the notice screen never opens
        // without a page to load.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Intent intent = new Intent(context, NoticeActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        // The extra keys are produced by XpJni at run time; the notice activity must read the url,
        // order id, int price and product id under those same keys and types.
        intent.putExtra(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}), url);
        intent.putExtra(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}), orderId);
        intent.putExtra(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}), price);
        intent.putExtra(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}), productId);
        context.startActivity(intent);
    }
}
