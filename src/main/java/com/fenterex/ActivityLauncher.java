/*
 * Static entry points that start the SDK's screens: login/register, bind-info (or a one-key auth
 * page when one is available), notice and web view. The many launch/open/refresh overloads only
 * forward to one of the five start methods, so all behavior lives in those five. The login and
 * bind flows first check ReferResolver.enabled and a fallback handler from LoginManager2, and use
 * an LSBindInfoActivity intent when either is missing. The intents built directly here add
 * FLAG_ACTIVITY_NEW_TASK so that a non-Activity context can start them.
 */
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

    /**
     * Shows the one-key auth page only when the flag is on and a handler exists; otherwise opens
     * bind-info with fromAuthPage and autoReg both false. The handler is assigned inside the
     * condition, so LoginManager2 is never queried while the flag is off.
     */
    public static void startLoginAuth(Context context, boolean isRegister) {
        OneKeyLoginManager fallbackHandler;
        if (ReferResolver.enabled && (fallbackHandler = LoginManager2.getInstance().getFallbackHandler()) != null) {
            fallbackHandler.showAuthPage(isRegister, false, context);
        } else {
            context.startActivity(LSBindInfoActivity.createIntent(context, isRegister, false, false));
        }
    }

    public static void startLoginRegister(Context context, int type, boolean closable) {
        Intent intent = new Intent(context, LoginRegisterActivity.class);
        // CLEAR_TOP pops activities above an existing LoginRegisterActivity so it is reused
        // instead of stacked again.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(LoginRegisterActivity.EXTRA_TYPE, type);
        intent.putExtra(LoginRegisterActivity.EXTRA_CLOSABLE, closable);
        context.startActivity(intent);
    }

    public static void startNotice(Context context, String url) {
        // A null or empty url returns without starting anything.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Intent intent = new Intent(context, NoticeActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra(StringDecoder.decode(new byte[]{}, new byte[]{}), url);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Only showNav == 1 becomes true; 0, 2 or -1 all become false. Without CLEAR_TOP, repeated
     * calls stack new web views.
     */
    public static void startWebView(Context context, String url, int orientation, int showNav) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra(StringDecoder.decode(new byte[]{}, new byte[]{}), url);
        intent.putExtra(StringDecoder.decode(new byte[]{}, new byte[]{}), orientation);
        intent.putExtra(StringDecoder.decode(new byte[]{}, new byte[]{}), showNav == 1);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Same decision as startLoginAuth, but the one-key page also needs oneKeyAllowed; autoReg
     * reaches whichever path runs, while fromAuthPage only reaches the bind-info intent.
     */
    public static void startBindInfo(Context context, boolean isRegister, boolean oneKeyAllowed, boolean fromAuthPage, boolean autoReg) {
        OneKeyLoginManager fallbackHandler;
        if (ReferResolver.enabled && oneKeyAllowed && (fallbackHandler = LoginManager2.getInstance().getFallbackHandler()) != null) {
            fallbackHandler.showAuthPage(isRegister, autoReg, context);
        } else {
            context.startActivity(LSBindInfoActivity.createIntent(context, isRegister, fromAuthPage, autoReg));
        }
    }

    public static void launch(Context context, String url, int orientation, int showNav) {
        startWebView(context, url, orientation, showNav);
    }

    public static void launch(Context context, String url) {
        startNotice(context, url);
    }

    public static void open(Context context, String url) {
        startNotice(context, url);
    }

    /**
     * The int-page overloads forward to startLoginRegister, where page becomes the EXTRA_TYPE
     * extra.
     */
    public static void launch(Context context, int page, boolean closable) {
        startLoginRegister(context, page, closable);
    }

    public static void launchPage(Context context, int page, boolean closable) {
        startLoginRegister(context, page, closable);
    }

    /**
     * These four boolean overloads are interchangeable aliases of startLoginAuth.
     */
    public static void launch(Context context, boolean isRegister) {
        startLoginAuth(context, isRegister);
    }

    public static void launchAfterLogin(Context context, boolean isRegister) {
        startLoginAuth(context, isRegister);
    }

    public static void launchLoginPage(Context context, boolean isRegister) {
        startLoginAuth(context, isRegister);
    }

    public static void refresh(Context context, boolean isRegister) {
        startLoginAuth(context, isRegister);
    }

    public static void launch(Context context, boolean isRegister, boolean oneKeyAllowed, boolean fromAuthPage, boolean autoReg) {
        startBindInfo(context, isRegister, oneKeyAllowed, fromAuthPage, autoReg);
    }

    public static void launchAuthPage(Context context, boolean isRegister, boolean oneKeyAllowed, boolean fromAuthPage, boolean autoReg) {
        startBindInfo(context, isRegister, oneKeyAllowed, fromAuthPage, autoReg);
    }
}
