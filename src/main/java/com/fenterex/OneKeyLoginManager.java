/*
 * Wraps a single PhoneNumberAuthHelper in a process-wide singleton and drives two one-tap login
 * dialogs with it. init must run first: it creates the helper, registers the SDK info and starts
 * pre-fetching so the auth page opens faster. showAuthPage and showLoginPage each clear earlier
 * custom views, add two TextViews, apply a full AuthUIConfig, attach a token listener and request
 * a login token. If no helper exists, they launch an in-app page through ActivityLauncher instead.
 * Most listener objects receive this manager, so authHelper and activityRef act as shared state
 * read back through package access, for example by hideLoadingDialog.
 */
package com.fenterex;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mobile.auth.gatewayauth.AuthRegisterViewConfig;
import com.mobile.auth.gatewayauth.AuthUIConfig;
import com.mobile.auth.gatewayauth.LoginAuthActivity;
import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper;
import com.strings.StringDecoder;

import java.lang.ref.WeakReference;

public final class OneKeyLoginManager {

    /**
     * Null until init obtains a helper. While it is null, both show methods take the
     * ActivityLauncher fallback and quitLoginPage does nothing. If getInstance throws, the field
     * keeps whatever it held before.
     */
    @Nullable
    PhoneNumberAuthHelper authHelper;

    /**
     * Held weakly because the manager lives as long as the process and must not keep a finished
     * auth activity alive. Nothing in this class assigns it, so it stays null until set through
     * package access.
     */
    @Nullable
    WeakReference<LoginAuthActivity> activityRef;

    /**
     * Lazy holder idiom: INSTANCE is built when getInstance first touches this class. JVM class
     * initialization makes that creation happen exactly once without explicit locking.
     */
    private static final class InstanceHolder {
        private static final OneKeyLoginManager INSTANCE = new OneKeyLoginManager();
    }

    public static OneKeyLoginManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private OneKeyLoginManager() {
    }

    /**
     * 隐藏授权页上的加载框
     */
    static void hideLoadingDialog(OneKeyLoginManager manager) {
        // Static and takes the manager explicitly. It does nothing when no activity reference was
        // set or when the activity has already been collected.
        WeakReference<LoginAuthActivity> ref = manager.activityRef;
        if (ref != null) {
            LoginAuthActivity activity = ref.get();
            if (activity != null) {
                activity.hideLoadingDialog();
            }
        }
    }

    /**
     * 预取号，加速授权页弹起时间
     */
    public final void init(Context context, String authSdkInfo, @NonNull ResultCallback resultCallback) {
        // If the helper cannot be created, the callback is told at once with (null, false). The
        // AuthInitListener built here gets both this manager and the same callback. The
        // configuration below still runs whenever a helper exists, including one left from an
        // earlier call.
        try {
            this.authHelper = PhoneNumberAuthHelper.getInstance(context, new AuthInitListener(this, resultCallback));
        } catch (Throwable e) {
            Log.getStackTraceString(e);
            resultCallback.onResult(null, false);
        }

        // The SDK info is registered before the environment check and the login-page acceleration
        // start, and the SDK logger follows GlobalFlags.enabled. accelerateLoginPage gets a 3000
        // ms timeout and a null listener, so its outcome is not observed here. Any Throwable from
        // these calls is caught and never reaches resultCallback.
        if (this.authHelper != null) {
            try {
                this.authHelper.setAuthSDKInfo(authSdkInfo);
                this.authHelper.getReporter().setLoggerEnable(GlobalFlags.enabled);
                this.authHelper.checkEnvAvailable(1);
                this.authHelper.accelerateLoginPage(3000, null);
            } catch (Throwable e) {
                Log.getStackTraceString(e);
            }
        }
    }

    /**
     * Both flags are handed on unchanged to the attach listener, the custom-view click, the token
     * listener and the fallback launch, so every path sees the same pair.
     */
    public final void showAuthPage(boolean isRegister, boolean autoReg, Context context) {
        if (authHelper != null) {
            // 删除控件
            authHelper.removeAuthRegisterXmlConfig();
            authHelper.removeAuthRegisterViewConfig();
            authHelper.removePrivacyAuthRegisterViewConfig();
            authHelper.removePrivacyRegisterXmlConfig();

            // Header view with 16sp text, centered horizontally and lifted 24 dp by a negative top
            // margin on root view 0.
            TextView view = new TextView(context);
            view.setText(ResourceHelper.getText(context, StringDecoder.decode(new byte[]{}, new byte[]{})));
            view.setTextColor(ResourceHelper.getColor(context, StringDecoder.decode(new byte[]{}, new byte[]{})));
            view.setTextSize(16);

            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.topMargin = -DensityUtil.dpToPx(context, 24);
            layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            view.setLayoutParams(layoutParams);
            // ViewAttachListener gets this manager, the context and both flags. Android invokes it
            // when the header is attached to or detached from a window.
            view.addOnAttachStateChangeListener(new ViewAttachListener(this, context, autoReg, isRegister));

            authHelper.addAuthRegistViewConfig(StringDecoder.decode(new byte[]{}, new byte[]{}),
                    new AuthRegisterViewConfig.Builder()
                            .setView(view)
                            .setRootViewId(0)
                            .build());

            // Second view with 11sp text, placed 224 dp from the left and 7 dp from the top on
            // root view 2. Its custom interface runs onCustomButtonClick with the same flags.
            TextView view1 = new TextView(context);
            view1.setText(ResourceHelper.getText(context, StringDecoder.decode(new byte[]{}, new byte[]{})));
            view1.setTextSize(11);
            view1.setTextColor(ResourceHelper.getColor(context, StringDecoder.decode(new byte[]{}, new byte[]{})));

            RelativeLayout.LayoutParams layoutParams1 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams1.setMargins(DensityUtil.dpToPx(context, 224), DensityUtil.dpToPx(context, 7), 0, 0);
            view1.setLayoutParams(layoutParams1);

            authHelper.addAuthRegistViewConfig(StringDecoder.decode(new byte[]{}, new byte[]{}),
                    new AuthRegisterViewConfig.Builder()
                            .setView(view1)
                            .setRootViewId(2)
                            .setCustomInterface(context1 -> onCustomButtonClick(isRegister, autoReg, context1))
                            .build());

            // May be null. In that case the status-bar flag falls back to -1; otherwise the host
            // window's current system UI visibility is copied so the dialog keeps the host's
            // status-bar appearance.
            Activity activityFromContext = DeviceUtils.getActivityFromContext(context);
            // A fixed 320 x 306 dialog that is not bottom-docked, with a 12 x 12 privacy checkbox
            // that starts unchecked, a 54 x 54 logo and a 300 x 44 login button placed 84 from the
            // bottom. Every text, colour and drawable resource name here comes from StringDecoder.
            authHelper.setAuthUIConfig(new AuthUIConfig.Builder()
                    .setVendorPrivacyPrefix(StringDecoder.decode(new byte[]{}, new byte[]{}))
                    .setVendorPrivacySuffix(StringDecoder.decode(new byte[]{}, new byte[]{}))
                    .setAppPrivacyOne(ResourceHelper.getLabel(context, StringDecoder.decode(new byte[]{}, new byte[]{})), HostManager.Urls.getPrivacyUrl1())
                    .setAppPrivacyTwo(ResourceHelper.getLabel(context, StringDecoder.decode(new byte[]{}, new byte[]{})), HostManager.Urls.getPrivacyUrl2())
                    .setAppPrivacyColor(ResourceHelper.getColor(context, StringDecoder.decode(new byte[]{}, new byte[]{})), ResourceHelper.getColor(context, StringDecoder.decode(new byte[]{}, new byte[]{}))).setPrivacyConectTexts(new String[]{StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{})}).setPrivacyOperatorIndex(2).setPrivacyState(false).setPrivacyOffsetY_B(22).setPrivacyTextSize(11)
                    .setCheckBoxWidth(12).setCheckBoxHeight(12).setCheckedImgDrawable(ResourceHelper.getDrawable(context, StringDecoder.decode(new byte[]{}, new byte[]{})))
                    .setUncheckedImgDrawable(ResourceHelper.getDrawable(context, StringDecoder.decode(new byte[]{}, new byte[]{})))
                    .setWebViewStatusBarColor(Color.WHITE)
                    .setNavHidden(true).setSwitchAccHidden(true)
                    .setDialogBottom(false)
                    .setLogoWidth(54)
                    .setLogoHeight(54)
                    .setLogoImgDrawable(ResourceHelper.getDrawable(context, StringDecoder.decode(new byte[]{}, new byte[]{})))
                    .setLogoOffsetY(12)
                    .setNumFieldOffsetY(86)
                    .setNumberSizeDp(20)
                    .setNumberColor(Color.BLACK)
                    .setLogBtnOffsetY_B(84)
                    .setLogBtnWidth(300)
                    .setLogBtnHeight(44)
                    .setLogBtnTextSizeDp(15)
                    .setLogBtnBackgroundDrawable(ResourceHelper.getDrawable(context, StringDecoder.decode(new byte[]{}, new byte[]{})))
                    .setLogBtnText(ResourceHelper.getLabel(context, StringDecoder.decode(new byte[]{}, new byte[]{})))
                    .setLogBtnTextColor(Color.WHITE)
                    .setSloganHidden(true)
                    .setPageBackgroundDrawable(ResourceHelper.getDrawable(context, StringDecoder.decode(new byte[]{}, new byte[]{})))
                    .setAuthPageActIn(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}))
                    .setAuthPageActOut(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}))
                    .setDialogWidth(320)
                    .setDialogHeight(306)
                    .setStatusBarUIFlag(activityFromContext != null ? activityFromContext.getWindow().getDecorView().getSystemUiVisibility() : -1)
                    .setLightColor(true)
                    .create());

            // The listener is set before getLoginToken so the token result already has a receiver.
            // The token request uses a 3000 ms timeout.
            authHelper.setAuthListener(new LoginTokenListener(this, context, isRegister, autoReg));
            authHelper.getLoginToken(context, 3000);
            // 用户控制返回
            authHelper.userControlAuthPageCancel();
        } else {
            // Without a helper, the in-app auth page opens directly. The fourth argument is false
            // here but true when the custom view on the dialog is clicked.
            ActivityLauncher.launchAuthPage(context, isRegister, false, false, autoReg);
        }
    }

    /**
     * Follows the same sequence as showAuthPage but with a different layout and no flags. It uses
     * TokenResultHandler as the listener and LoginViewClickHandler on the custom view, and does
     * not call userControlAuthPageCancel.
     */
    public final void showLoginPage(Context context) {
        if (authHelper != null) {
            authHelper.removeAuthRegisterXmlConfig();
            authHelper.removeAuthRegisterViewConfig();
            authHelper.removePrivacyAuthRegisterViewConfig();
            authHelper.removePrivacyRegisterXmlConfig();

            TextView view = new TextView(context);
            view.setText(ResourceHelper.getText(context, StringDecoder.decode(new byte[]{}, new byte[]{})));
            view.setTextColor(ResourceHelper.getColor(context, StringDecoder.decode(new byte[]{}, new byte[]{})));
            view.setTextSize(15);

            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Converts with TypedValue directly and truncates. For example, at density 2.75, 26 dp
            // is 71.5 px, which casts to 71, so the top margin is -71.
            layoutParams.setMargins(0, -((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 26, context.getResources().getDisplayMetrics())), 0, 0);
            layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);

            view.setLayoutParams(layoutParams);
            // ClipChildrenFixer takes no arguments, unlike the ViewAttachListener used by
            // showAuthPage.
            view.addOnAttachStateChangeListener(new ClipChildrenFixer());

            authHelper.addAuthRegistViewConfig(StringDecoder.decode(new byte[]{}, new byte[]{}), new AuthRegisterViewConfig.Builder().setView(view).setRootViewId(0).build());

            TextView view1 = new TextView(context);
            view1.setText(ResourceHelper.getText(context, StringDecoder.decode(new byte[]{}, new byte[]{})));
            view1.setTextSize(15);
            view1.setTextColor(ResourceHelper.getColor(context, StringDecoder.decode(new byte[]{}, new byte[]{})));

            RelativeLayout.LayoutParams layoutParams1 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Placed 130 dp down, for example 260 px at density 2.0. Both custom views in this
            // method use root view 0.
            layoutParams1.setMargins(0, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 130, context.getResources().getDisplayMetrics()), 0, 0);
            layoutParams1.addRule(RelativeLayout.CENTER_HORIZONTAL);
            view1.setLayoutParams(layoutParams1);

            authHelper.addAuthRegistViewConfig(StringDecoder.decode(new byte[]{}, new byte[]{}), new AuthRegisterViewConfig.Builder().setView(view1).setRootViewId(0).setCustomInterface(new LoginViewClickHandler()).build());

            // Same status-bar rule as showAuthPage: -1 when no activity is found.
            Activity activityFromContext = DeviceUtils.getActivityFromContext(context);
            // A 350 x 280 dialog with the logo hidden and a 14 x 14 checkbox that starts
            // unchecked. The 306 x 40 login button is given both a top offset of 72 and a bottom
            // offset of 5.
            authHelper.setAuthUIConfig(new AuthUIConfig.Builder()
                    .setVendorPrivacyPrefix(StringDecoder.decode(new byte[]{}, new byte[]{}))
                    .setVendorPrivacySuffix(StringDecoder.decode(new byte[]{}, new byte[]{}))
                    .setAppPrivacyOne(ResourceHelper.getLabel(context, StringDecoder.decode(new byte[]{}, new byte[]{})), HostManager.Urls.getPrivacyUrl1())
                    .setAppPrivacyTwo(ResourceHelper.getLabel(context, StringDecoder.decode(new byte[]{}, new byte[]{})), HostManager.Urls.getPrivacyUrl2())
                    .setAppPrivacyColor(ResourceHelper.getColor(context, StringDecoder.decode(new byte[]{}, new byte[]{})), ResourceHelper.getColor(context, StringDecoder.decode(new byte[]{}, new byte[]{})))
                    .setPrivacyConectTexts(new String[]{StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{})})
                    .setPrivacyOperatorIndex(2)
                    .setPrivacyState(false)
                    .setPrivacyOffsetY_B(12)
                    .setPrivacyTextSize(11)
                    .setCheckBoxWidth(14)
                    .setCheckBoxHeight(14)
                    .setCheckedImgDrawable(ResourceHelper.getDrawable(context, StringDecoder.decode(new byte[]{}, new byte[]{})))
                    .setUncheckedImgDrawable(ResourceHelper.getDrawable(context, StringDecoder.decode(new byte[]{}, new byte[]{})))
                    .setWebViewStatusBarColor(Color.WHITE)
                    .setNavHidden(true)
                    .setSwitchAccHidden(true)
                    .setDialogBottom(false)
                    .setLogoHidden(true)
                    .setNumFieldOffsetY(20)
                    .setNumberSizeDp(24)
                    .setNumberColor(Color.BLACK)
                    .setLogBtnOffsetY(72)
                    .setLogBtnOffsetY_B(5)
                    .setLogBtnWidth(306)
                    .setLogBtnHeight(40)
                    .setLogBtnTextSizeDp(15)
                    .setLogBtnBackgroundDrawable(ResourceHelper.getDrawable(context, StringDecoder.decode(new byte[]{}, new byte[]{})))
                    .setLogBtnText(ResourceHelper.getLabel(context, StringDecoder.decode(new byte[]{}, new byte[]{})))
                    .setLogBtnTextColor(Color.WHITE)
                    .setSloganHidden(true)
                    .setPageBackgroundDrawable(ResourceHelper.getDrawable(context, StringDecoder.decode(new byte[]{}, new byte[]{})))
                    .setAuthPageActIn(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}))
                    .setAuthPageActOut(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}))
                    .setDialogWidth(350)
                    .setDialogHeight(280)
                    .setStatusBarUIFlag(activityFromContext != null ? activityFromContext.getWindow().getDecorView().getSystemUiVisibility() : -1)
                    .setLightColor(true)
                    .create());

            // Registered before the 3000 ms token request, as in showAuthPage; TokenResultHandler
            // receives the context and this manager.
            authHelper.setAuthListener(new TokenResultHandler(context, this));
            authHelper.getLoginToken(context, 3000);
        } else {
            ActivityLauncher.launchPage(context, 4, false);
        }
    }

    /**
     * Does nothing when init never produced a helper.
     */
    public final void quitLoginPage() {
        if (authHelper != null) {
            authHelper.quitLoginPage();
        }
    }

    /**
     * Uses the Context supplied by the custom-interface callback rather than the one given to
     * showAuthPage. It opens the in-app auth page with the fourth argument true.
     */
    private static void onCustomButtonClick(boolean isRegister, boolean autoReg, Context context) {
        ActivityLauncher.launchAuthPage(context, isRegister, false, true, autoReg);
    }

    /**
     * init uses this interface as a raw type, so onResult(null, false) compiles with false
     * autoboxed to Boolean and no type check on T or V.
     */
    public interface ResultCallback<T, V> {
        void onResult(T r, V v);
    }
}
