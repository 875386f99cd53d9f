package com.fenterex;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.fenterex.lib.moudle.login.view.LoginRegisterActivity;
import com.fenterex.lib.views.activitys.LSBindInfoActivity;
import com.fenterex.lib.views.activitys.NoticeActivity;
import com.fenterex.lib.views.activitys.WebViewActivity;
import com.decoder.StringDecoder;

public final class ActivityLauncher {

    public static void startLoginAuth(Context context, boolean z) {
        OneKeyLoginManager fallbackHandler;
        if (ReferResolver.enabled && (fallbackHandler = LoginManager2.getInstance().getFallbackHandler()) != null) {
            fallbackHandler.showAuthPage(z, false, context);
        } else {
            context.startActivity(LSBindInfoActivity.createIntent(context, z, false, false));
        }
    }

    public static void startLoginRegister(Context context, int i, boolean z) {
        Intent intent = new Intent(context, LoginRegisterActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(LoginRegisterActivity.EXTRA_TYPE, i);
        intent.putExtra(LoginRegisterActivity.EXTRA_CLOSABLE, z);
        context.startActivity(intent);
    }

    public static void startNotice(Context context, String str) {
        if (TextUtils.isEmpty(str)) {
            return;
        }
        Intent intent = new Intent(context, NoticeActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra(StringDecoder.decode(new byte[]{}, new byte[]{}), str);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void startWebView(Context context, String str, int i, int i2) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra(StringDecoder.decode(new byte[]{}, new byte[]{}), str);
        intent.putExtra(StringDecoder.decode(new byte[]{}, new byte[]{}), i);
        intent.putExtra(StringDecoder.decode(new byte[]{}, new byte[]{}), i2 == 1);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void startBindInfo(Context context, boolean z, boolean z2, boolean z3, boolean z4) {
        OneKeyLoginManager fallbackHandler;
        if (ReferResolver.enabled && z2 && (fallbackHandler = LoginManager2.getInstance().getFallbackHandler()) != null) {
            fallbackHandler.showAuthPage(z, z4, context);
        } else {
            context.startActivity(LSBindInfoActivity.createIntent(context, z, z3, z4));
        }
    }

    public static void launch(Context context, String url, int i, int i2) {
        startWebView(context, url, i, i2);
    }

    public static void launch(Context context, String url) {
        startNotice(context, url);
    }

    public static void open(Context context, String url) {
        startNotice(context, url);
    }

    public static void launch(Context context, int page, boolean z) {
        startLoginRegister(context, page, z);
    }

    public static void launchPage(Context context, int page, boolean z) {
        startLoginRegister(context, page, z);
    }

    public static void launch(Context context, boolean z) {
        startLoginAuth(context, z);
    }

    public static void launchAfterLogin(Context context, boolean z) {
        startLoginAuth(context, z);
    }

    public static void launchLoginPage(Context context, boolean z) {
        startLoginAuth(context, z);
    }

    public static void refresh(Context context, boolean z) {
        startLoginAuth(context, z);
    }

    public static void launch(Context context, boolean z, boolean z2, boolean z3, boolean z4) {
        startBindInfo(context, z, z2, z3, z4);
    }

    public static void launchAuthPage(Context context, boolean z, boolean z2, boolean z3, boolean z4) {
        startBindInfo(context, z, z2, z3, z4);
    }
}
